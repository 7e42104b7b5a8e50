/*
 * Creates a process-wide TextToSpeech engine when the application starts. Once the engine reports
 * a status other than ERROR, it sets the language to the requested locale, which is UK English
 * when called from onCreate. The engine is kept in a static field so other code can reach it.
 */
package com.zaltavia.nepalidictionary;

import android.app.Application;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class MainApplication extends Application {

    /**
     * Assigned in initTextToSpeech and null until then.
     */
    public static TextToSpeech tts;
    @Override
    public void onCreate() {
        super.onCreate();
        // Because run() is invoked directly rather than start(), initTextToSpeech executes as part
        // of onCreate.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initTextToSpeech(Locale.UK);
            }
        }).run();
    }

    public void initTextToSpeech(final Locale locale) {
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(final int status) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (status != TextToSpeech.ERROR) {
                            tts.setLanguage(locale);
                        }
                    }
                }).start();
            }
        });
    }
}
