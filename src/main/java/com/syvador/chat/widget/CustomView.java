/*
 * A LinearLayout that inflates custom_view into itself and listens for clicks on buy_Button,
 * answering each click with a long "Nice" toast.
 */
package com.syvador.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvador.chat.R;

public class CustomView extends LinearLayout implements View.OnClickListener {

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.custom_view, this);
        findViewById(R.id.buy_Button).setOnClickListener(this);
    }

    /**
     * Only buy_Button registers this listener, so every click reaching here comes from that
     * button.
     */
    @Override
    public void onClick(View view) {
        Toast.makeText(getContext(), "Nice", Toast.LENGTH_LONG).show();
    }
}
