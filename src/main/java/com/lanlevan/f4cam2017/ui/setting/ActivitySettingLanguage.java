/*
 * Lists the entries of setting_languages as single-choice rows with the current language checked.
 * A tap passes the row position to LanguageManager.setLanguage and closes the screen.
 */
package com.lanlevan.f4cam2017.ui.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.application.LanguageManager;
import com.lanlevan.f4cam2017.ui.ActivityBase;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The language choice: the chosen one is kept, applied app-wide and announced.
 */
@EActivity(R.layout.activity_setting_language)
public class ActivitySettingLanguage extends ActivityBase {

    @ViewById(R.id.lv_language)
    ListView languageList;

    @Override
    protected void initViews() {
        setTitle(R.string.setting_language);
        languageList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.setting_languages)));
        // The checked row is the index that LanguageManager reports, so the array order must match
        // the indices it uses.
        languageList.setItemChecked(LanguageManager.getLanguageIndex(), true);
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position passes unchanged: tapping the third row passes 2. Closing right
                // after returns to the previous screen.
                LanguageManager.setLanguage(ActivitySettingLanguage.this, position);
                finish();
            }
        });
    }
}
