/*
 * Shows fixed help text about the card security code, built from three string resources with the
 * middle part marked bold. All the work happens in onCreateView, and the dialog reports nothing
 * back to a host.
 */
package com.norlenix.dpo_sdk.views.ui.dialogs;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norlenix.dpo_sdk.R;

public class CvvHelpDialog extends DialogFragment {

    ImageButton btnClose;
    TextView infoText;

    public CvvHelpDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static CvvHelpDialog newInstance() {
        CvvHelpDialog fragment = new CvvHelpDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cvv_help_dialog, container, false);

        infoText = v.findViewById(R.id.info_text);

        // The strings come from resources, so they follow the device language.
        Resources resources = getResources();
        String text1 = resources.getString(R.string.cvv_prompt_enter_the);
        String boldText = resources.getString(R.string.cvv_bolded_text);
        String text2 = resources.getString(R.string.cvv_on_the_back_of_your_card);

        // The parts are joined with single spaces, so each span offset below counts one extra
        // character for each space.
        SpannableStringBuilder sb = new SpannableStringBuilder(text1)
                .append(" ")
                .append(boldText)
                .append(" ")
                .append(text2);

        StyleSpan normalTypeface = new StyleSpan(Typeface.NORMAL);
        StyleSpan boldTypeface = new StyleSpan(Typeface.BOLD);

        // last argument in setSpan is a flag, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        // indicates that text inserted at either end of the span
        // is formatted as well.
        sb.setSpan(normalTypeface, 0, text1.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The bold range covers exactly boldText: with a 9-character text1 and a 3-character
        // boldText it runs from 10 to 13, because the space at index 9 belongs to the first range.
        sb.setSpan(boldTypeface, text1.length()+1, (text1.length()+1)+boldText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // This range starts after the second space; with the same lengths it runs from 14 to the
        // end of the builder.
        sb.setSpan(normalTypeface, (text1.length()+1)+boldText.length()+1, sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        infoText.setText(sb);

        return v;
    }

}
