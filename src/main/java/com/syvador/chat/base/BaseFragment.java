package com.syvador.chat.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutResourceId and calls initializeComponent once the view exists, so
 * subclasses look their views up with getView(). Clicks of views given `this` come to onClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public abstract int getLayoutResourceId();

    public void initializeComponent() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeComponent();
    }

    @Override
    public void onClick(View view) {
    }
}
