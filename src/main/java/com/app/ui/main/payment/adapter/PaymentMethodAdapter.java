/*
 * Shows a list of payment methods in a RecyclerView. The adapter keeps one selected index in step
 * with each model's selected flag. Each row shows a radio icon, a name and up to two images. A
 * wallet row also shows the customer's balance after the name, in green. Row taps go through the
 * base adapter's item-click path with the row position, and the host then calls
 * setSelectedPaymentMethod to move the selection. setList replaces the contents in place and
 * resets the selection.
 */
package com.app.ui.main.payment.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PaymentMethodModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

/**
 * Binds payment methods and tracks the selected row. selectedPosition stays -1 until a row is
 * selected or a row whose model is selected gets bound.
 */
public class PaymentMethodAdapter extends AppBaseRecycleAdapter {
    private Context context;
    private List<PaymentMethodModel> list;
    private String currency_symbol;
    /**
     * Wallet balance shown after the wallet row's name. The two-argument constructor leaves it and
     * currency_symbol at their Java defaults.
     */
    private double customer_wallet;
    /**
     * Index into list of the selected model, or -1. It is set by setSelectedPaymentMethod and by
     * binding a row whose model is selected.
     */
    private int selectedPosition=-1;
    public PaymentMethodAdapter(Context context, List<PaymentMethodModel> list) {
        this.context = context;
        this.list = list;
    }
    public PaymentMethodAdapter(Context context, List<PaymentMethodModel> list,double customer_wallet, String currency_symbol) {
        this.context = context;
        this.list = list;
        this.customer_wallet=customer_wallet;
        this.currency_symbol=currency_symbol;
    }
    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new PaymentMethodAdapter.ViewHolder(inflateLayout(R.layout.item_payment_method_adapter));
    }
    @Override
    public int getDataCount() {
        // A null list counts as empty, so no rows are bound.
        return list == null ? 0 : list.size();
    }
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private CardView root_layout;
        private ImageView iv_payment_type;
        private ImageView iv_radio;
        private TextView tv_payment_type_name;
        private LinearLayout ll_layout;
        private ImageView iv_payment_method;
        private ProgressBar pb_image;
        private RelativeLayout card_view_image;
        public ViewHolder(View view) {
            super(view);
            root_layout = view.findViewById(R.id.root_layout);
            iv_payment_type = view.findViewById(R.id.iv_payment_type);
            pb_image = view.findViewById(R.id.pb_image);
            tv_payment_type_name = view.findViewById(R.id.tv_payment_type_name);
            iv_payment_method = view.findViewById(R.id.iv_payment_method);
            iv_radio = view.findViewById(R.id.iv_radio);
        }
        @Override
        public void setData(int position) {
            if (list == null)
                return;
            PaymentMethodModel model = list.get(position);
            if (model == null)
                return;
            // The position is stored on the card so onClick can read it back. A recycled card gets
            // the tag of its new row here.
            root_layout.setTag(position);
            root_layout.setOnClickListener(this);
            if(model.isSelected()){
                iv_radio.setSelected(true);
                // Selection is also recorded while binding, so getSelectedPaymentMethod reflects
                // the last bound selected row.
                selectedPosition=position;
            }else {
                iv_radio.setSelected(false);
            }
            // The match on "WALLET" ignores case. A blank primary_payment falls through to the
            // plain name. Example: currency_symbol "$" and customer_wallet 12.5 give "  $12.5",
            // and the green span covers all 7 characters.
            if (isValidString(model.getPrimary_payment()) && model.getPrimary_payment().equalsIgnoreCase("WALLET")) {
                tv_payment_type_name.setText(model.getName()+" ");
                String myString= "  "+currency_symbol+customer_wallet;
                Spannable spannable = new SpannableString(myString);
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_green)), 0, myString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // append the wallet balance in green
                tv_payment_type_name.append(spannable);
            }else{
                tv_payment_type_name.setText(model.getName());
            }
            // font_size is a string parsed as a float. A non-numeric value throws
            // NumberFormatException, and a blank value falls back to 13.
            if(isValidString(model.getFont_size())){
                tv_payment_type_name.setTextSize(Float.parseFloat(model.getFont_size()));
            }else{
                tv_payment_type_name.setTextSize(13);
            }
            if (isValidString(model.getImage())) {
                // getContext() must be an AppBaseActivity, or this cast throws ClassCastException.
                // Both image loads share the single pb_image progress bar.
                updateViewVisibitity(iv_payment_type, View.VISIBLE);
                ((AppBaseActivity)getContext()).loadImage(getContext(), iv_payment_type,pb_image,model.getImage(),  R.drawable.logo_opacity_50, -1);
            } else {
                // The progress bar is hidden when this image is absent, even if the second image
                // is still loading into it.
                updateViewVisibitity(pb_image, View.INVISIBLE);
                updateViewVisibitity(iv_payment_type, View.INVISIBLE);
            }
            if (isValidString(model.getImage2())) {
                updateViewVisibitity(iv_payment_method, View.VISIBLE);
                ((AppBaseActivity)getContext()).loadImage(getContext(), iv_payment_method,pb_image, model.getImage2(), R.drawable.logo_opacity_50, -1);
            } else {
                updateViewVisibitity(pb_image, View.INVISIBLE);
                // GONE removes the second image from the layout, while a missing first image only
                // turns INVISIBLE and keeps its space.
                updateViewVisibitity(iv_payment_method, View.GONE);
            }
        }
        @Override
        public void onClick(View view) {
            // Unboxes the Integer tag set in setData and reports that row through the base
            // adapter's click handling.
            performItemClick((int) view.getTag(), view);
        }
    }
    /**
     * The list must be non-null and position must be within its range, or list.get throws. Null
     * models are skipped when flags are cleared, but the model at position must not be null.
     */
    public void setSelectedPaymentMethod(int position){
        // Clears the previous flag first so only one model is marked. selectedPosition is
        // updated right away, before notifyDataSetChanged rebinds the rows.
        for (PaymentMethodModel model : list) {
            if (model != null) model.setSelected(false);
        }
        list.get(position).setSelected(true);
        selectedPosition=position;
        notifyDataSetChanged();
    }
    public PaymentMethodModel getSelectedPaymentMethod(){
        // Returns the model at the stored index. That index comes from the last selection or from
        // the last bound row whose model was flagged.
        if(selectedPosition>-1) {
            return list.get(selectedPosition);
        }else{
            return null;
        }
    }
    /**
     * The new items are copied into the existing list object, so that list must be mutable and
     * non-null. After the reset to -1, binding can set the selection again from the models' own
     * flags.
     */
    public void setList(List<PaymentMethodModel> list){
        this.list.clear();
        this.list.addAll(list);
        selectedPosition=-1;
        notifyDataSetChanged();
    }
}
