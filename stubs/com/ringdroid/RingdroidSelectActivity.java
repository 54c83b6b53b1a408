// A stand-in for the Ringdroid music picker: lists the audio files of the device's music folder
// and answers the chosen one as the result's data Uri.
package com.ringdroid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class RingdroidSelectActivity extends Activity {
    private final ArrayList<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lists only files directly inside the public Music folder and picks them by file
        // extension, whereas Ringdroid's picker queries the media store for audio on internal and
        // external storage.
        File[] all = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
        ArrayList<String> names = new ArrayList<>();
        if (all != null) {
            for (File file : all) {
                if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(mp3|m4a|aac|wav|ogg|oga|flac|amr|3gp|opus)")) {
                    files.add(file);
                }
            }
        }
        Collections.sort(files);
        for (File file : files) {
            names.add(file.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(files.get(position))));
                finish();
            }
        });
        setContentView(listView);
    }
}
