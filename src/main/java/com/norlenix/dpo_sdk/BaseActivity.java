/*
 * A base activity that tints the status bar, caches its class name and the vibrator service in
 * onCreate, and swaps fragments into a container view. Each show or add helper commits a
 * transaction and records its fragment in mCurrentFrag, which removeLastFragment then removes and
 * clears. vibrate uses the vibrator cached in onCreate.
 */
package com.norlenix.dpo_sdk;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class BaseActivity extends AppCompatActivity {

    String TAG = "";
    Vibrator v;

    /**
     * Only the fragment helpers below set or clear this field.
     */
    Fragment mCurrentFrag = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and up the theme-aware getColor is used, on 21 and 22 the older overload;
        // below 21 the status bar colour is left unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().setStatusBarColor(getResources().getColor(R.color.dpoSDKStatusBarColor, getTheme()));
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(getResources().getColor(R.color.dpoSDKStatusBarColor));
        }
        TAG = this.getClass().getName();

        v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
    }

    protected void showFragment(Fragment fragment, int root) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(root, fragment);
        transaction.commit();

        mCurrentFrag = fragment;
    }

    void showMenuFragment(Fragment fragment, int root){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The same left-to-right pair serves as both the enter/exit and the pop animations.
        fragmentTransaction.setCustomAnimations(R.anim.pull_in_left, R.anim.push_out_right, R.anim.pull_in_left, R.anim.push_out_right);
        fragmentTransaction.replace(root, fragment);
        fragmentTransaction.commit();
        this.mCurrentFrag = fragment;
    }

    void showMenuFragmentReverse(Fragment fragment, int root){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The slide runs right to left, the mirror of showMenuFragment.
        fragmentTransaction.setCustomAnimations(R.anim.pull_in_right, R.anim.push_out_left);
        fragmentTransaction.replace(root, fragment);
        fragmentTransaction.commit();
        this.mCurrentFrag = fragment;
    }

    void addFragment(Fragment fragment, int root) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This is add rather than replace, so the new fragment sits on top of any already in root.
        transaction.add(root, fragment);
        transaction.commit();

        mCurrentFrag = fragment;
    }

    void removeLastFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // This relies on an earlier show or add call having set mCurrentFrag.
        transaction.remove(mCurrentFrag);
        transaction.commit();

        mCurrentFrag = null;
    }

    void vibrate(){
        // Both branches vibrate for 500 ms, on API 26 and up through a one-shot VibrationEffect at
        // default amplitude.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        else
            v.vibrate(500);
    }
}
