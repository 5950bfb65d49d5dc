package com.quaterel.menphotosuit.utils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen of the app: an AppCompat activity, since the screens use AppCompat dialogs
 * and widgets.
 */
public class BaseActivity extends AppCompatActivity {
}
