package com.quick.core.ui.control;

/**
 * A nav bar skin. background: colour (Integer &lt;= 0 or "#rrggbb") or drawable id; leftIcon:
 * drawable id or drawable name; tint: colour resource id, raw colour, "#rrggbb" or colour name.
 */
public class Theme {
    public String name;
    public Object background;
    public Object leftIcon;
    public Object tint;
}
