package com.zalvilix.petro;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvilix.petro.ui.main.MainActivity;

import org.junit.Test;

/** A guest's home tab shows the server's banners and home news. */
public class HomeTest extends AppTest {

    @Test
    public void homeShowsTheSeededNews() {
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> {
            RecyclerView news = main.findViewById(id("rvNews"));
            return news != null && news.getAdapter() != null && news.getAdapter().getItemCount() == 5;
        });
    }
}
