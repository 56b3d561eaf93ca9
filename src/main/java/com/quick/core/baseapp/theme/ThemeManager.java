/*
 * Lazily created singleton holding the list of navigation-bar themes. Until setThemes supplies a
 * non-empty list, the first getCurrentTheme call installs one blue default built by
 * createDefaultThemes. getCurrentTheme returns the last theme named theme_default_blue, or else
 * the first in the list.
 */
package com.quick.core.baseapp.theme;

import app.core.res.R;
import com.quick.core.ui.control.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤管理器
 */
public class ThemeManager {

    private static ThemeManager instance;

    private List<Theme> themes;

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public static List<Theme> createDefaultThemes() {
        List<Theme> themes = new ArrayList<>();

        Theme theme;
        theme = new Theme();
        theme.name = "theme_default_blue";
        theme.background = R.drawable.shape_business_detail_title;
        theme.leftIcon = R.drawable.ic_business_window_quit_arrow;
        theme.tint = R.color.white;
        themes.add(theme);
        return themes;
    }

    public void setThemeName(String theme) {

    }

    public void setThemes(List<Theme> themes) {
        // A null or empty list is ignored and the previous themes stay in place.
        if (themes != null && themes.size() > 0) {
            this.themes = themes;
            this.setThemeName(themes.get(0).name);
        }
    }

    public Theme getCurrentTheme() {
        if (themes == null) {
            setThemes(createDefaultThemes());
        }
        Theme def = themes.get(0);
        for (Theme theme : themes) {
            if (theme.name.equals("theme_default_blue")) {
                def = theme;
            }
        }
        return def;
    }
}
