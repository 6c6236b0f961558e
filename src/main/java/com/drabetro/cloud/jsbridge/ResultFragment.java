package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts another app's screen (picker, recorder, scanner) and hands its result back to the caller,
 * so that the host activity need not pass results on. The host must be a FragmentActivity.
 */
public class ResultFragment extends Fragment {

    public interface Callback {
        void onResult(int resultCode, Intent data);
    }

    private Callback callback;

    /**
     * Starts intent; false when the host can't hold the fragment or no app takes the intent.
     */
    public static boolean start(Activity activity, Intent intent, Callback callback) {
        if (!(activity instanceof FragmentActivity)) {
            return false;
        }
        ResultFragment fragment = new ResultFragment();
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        try {
            fragment.startActivityForResult(intent, 1);
            return true;
        } catch (ActivityNotFoundException e) {
            fragment.remove();
            return false;
        }
    }

    /**
     * The path of a picked file: a file URI's own, or a copy in the cache of what a content URI
     * gives; null when it can't be read.
     */
    public static String localPath(Context context, Uri uri, String suffix) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            File file = File.createTempFile("pick", suffix, context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        remove();
        if (callback != null) {
            callback.onResult(resultCode, data);
        }
    }

    private void remove() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
