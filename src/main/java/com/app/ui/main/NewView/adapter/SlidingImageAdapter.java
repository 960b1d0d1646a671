/*
 * Backs an auto image slider of promo banners and sends a tap on a banner to a screen chosen from
 * the banner's fields. Binding loads the thumbnail, or the large image if there is no thumbnail,
 * into the page's image view. The click handler reads the PromoCodeModel at the bound position
 * again and picks one route. Store types 7 and 9 open a detail activity, or switch HomeActivity to
 * a fragment and broadcast the store id. Type 5 switches to fragment 1, and every other type is
 * decided by link and restaurant_ids. The routes that open a screen end in one of four helpers
 * that put a Bundle on an explicit Intent and start it from the stored context.
 */
package com.app.ui.main.NewView.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.R;
import com.app.model.PromoCodeModel;
import com.app.ui.MyApplication;
import com.app.ui.main.NewView.activity.HomeActivity;
import com.app.ui.main.NewView.activity.InstaMartDetailActivity;
import com.app.ui.main.branchdetail.BranchDetailActivity;
import com.app.ui.main.infobanner.InfoBannerWebPageActivity;
import com.app.ui.main.offerdetail.OfferDetailActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.syvador.chat.helper.TmHelper;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class SlidingImageAdapter extends SliderViewAdapter<SlidingImageAdapter.SliderAdapterVH> {

    private Context context;
    List<PromoCodeModel> promocodes;
    String check;

    public SlidingImageAdapter(Context context, List<PromoCodeModel> promocodes, String check) {
        this.context = context;
        this.promocodes = promocodes;
        this.check = check;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // The item is inflated without a parent, so layout_ attributes on the root of the item
        // layout are not applied.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        if (promocodes.get(position) != null) {

            PromoCodeModel translateModel = promocodes.get(position);


            // The thumbnail wins over the large image. If both are null, no load is started and
            // the page keeps whatever the view already showed.
            if (translateModel.getImage_thumb() != null)
                Glide.with(context).load(translateModel.getImage_thumb())
                        .placeholder(R.drawable.newview_placeholder)
                        .into(viewHolder.right_side_img);
            else if (translateModel.getImage_large() != null)
                Glide.with(context).load(translateModel.getImage_large())
                        .placeholder(R.drawable.newview_placeholder)
                        .into(viewHolder.right_side_img);

        }

        // The listener is set even for a null entry. On tap it reads the list again and returns
        // early if that entry is null, so the tap acts on what the list holds at this position
        // then, not at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final PromoCodeModel promoCodeModel = promocodes.get(position);

                if (promoCodeModel == null) {
                    return;
                }

                {
                    // The offer id, description and thumbnail go into args, which only the
                    // offer-detail and branch-detail routes use.
                    final Bundle args = new Bundle();
                    args.putString("BRANCE_OFFER_ID", promoCodeModel.getPromocode());
                    args.putString("BRANCE_OFFER_DESCRIPTION", promoCodeModel.getDescription());
                    args.putString("BRANCE_OFFER_IMG", promoCodeModel.getImage_thumb());


                    if (promoCodeModel.getStoretypep() == 7 || promoCodeModel.getStoretypep() == 9) {

                        // A supercategory counts as present only if it is not null, empty, "null"
                        // or "0". With one, the detail activity gets the supercategory, the branch
                        // id, a category that passes the same test, and a check_event string
                        // picked by store type.
                        if (promoCodeModel.getSupercategory() != null && !promoCodeModel.getSupercategory().equals("") && !promoCodeModel.getSupercategory().equals("null") && !promoCodeModel.getSupercategory().equals("0")) {
                            final Bundle bundleAuth = new Bundle();
                            bundleAuth.putString("supercategory", promoCodeModel.getSupercategory());
                            bundleAuth.putString("branch_id", promoCodeModel.getStoreid());

                            if (promoCodeModel.getCategory() != null && !promoCodeModel.getCategory().equals("") && !promoCodeModel.getCategory().equals("null") && !promoCodeModel.getCategory().equals("0"))
                                bundleAuth.putString("category", promoCodeModel.getCategory());

                            if (promoCodeModel.getStoretypep() == 7)
                                bundleAuth.putString("check_event", "minibar");
                            else if (promoCodeModel.getStoretypep() == 9)
                                bundleAuth.putString("check_event", "instamart");

                            goToInstaMartDetailPageActivity(bundleAuth);
                        } else {
                            // Without a supercategory the tap stays inside HomeActivity. Type 7
                            // shows fragment 3 and type 9 shows fragment 2. Then change(true,
                            // storeId) runs, and a local broadcast carrying storeID goes out under
                            // the action string that matches the store type. Nothing happens if
                            // the context is not a HomeActivity.
                            if (promoCodeModel.getStoretypep() == 7) {
                                if (context != null) {
                                    if (context instanceof HomeActivity) {
                                        ((HomeActivity) context).showFragment(3);
                                        ((HomeActivity) context).change(true, promoCodeModel.getStoreid());
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("minibar").putExtra("storeID", promoCodeModel.getStoreid()));
                                    }
                                }
                            } else if (promoCodeModel.getStoretypep() == 9) {
                                if (context != null) {
                                    if (context instanceof HomeActivity) {
                                        ((HomeActivity) context).showFragment(2);
                                        ((HomeActivity) context).change(true, promoCodeModel.getStoreid());
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("instamart").putExtra("storeID", promoCodeModel.getStoreid()));
                                    }
                                }
                            }
                        }
                    } else if (promoCodeModel.getStoretypep() == 5) {

                        if (context != null) {
                            if (context instanceof HomeActivity) {
                                ((HomeActivity) context).showFragment(1);
                            }
                        }
                    } else {
                        if (promoCodeModel.getLink() != null && !promoCodeModel.getLink().equals("") && !promoCodeModel.getLink().equals("null")) {
                            final Bundle infoBannerWeb = new Bundle();
                            if (promoCodeModel.getWeb_url() != null && !promoCodeModel.getWeb_url().equals(""))
                                infoBannerWeb.putString("URL", promoCodeModel.getWeb_url());

                            // In this branch the link is always non-empty, because the outer check
                            // rejects null, empty and the literal "null". So it overwrites any web
                            // URL put just before: web_url "a" with link "b" ends with URL "b".
                            if (promoCodeModel.getLink() != null && !promoCodeModel.getLink().equals(""))
                                infoBannerWeb.putString("URL", promoCodeModel.getLink());
                            infoBannerWeb.putString("URL_TITEL", promoCodeModel.getTitle());

                            // The whole model is serialized with Gson, so the web page activity
                            // receives it as JSON under DATA.
                            infoBannerWeb.putString("DATA", new Gson().toJson(promoCodeModel));

                            goToInfoBannerWebPageActivity(infoBannerWeb);
                        } else if (promoCodeModel.getRestaurant_ids().equalsIgnoreCase("-1")) {
                            if (TmHelper.isValidString(promoCodeModel.getWeb_url())) {
                                final Bundle infoBannerWeb = new Bundle();
                                infoBannerWeb.putString("URL", promoCodeModel.getWeb_url());
                                infoBannerWeb.putString("URL_TITEL", promoCodeModel.getTitle());
                                infoBannerWeb.putString("DATA", new Gson().toJson(promoCodeModel));

                                goToInfoBannerWebPageActivity(infoBannerWeb);
                            }
                        } else if (promoCodeModel.getRestaurant_ids().equalsIgnoreCase("0"))
                            goToOfferDetailActivity(args);
                        else {
                            // The branch detail is both stored on the application instance and
                            // passed as JSON under DATA, alongside the offer fields already in
                            // args.
                            MyApplication.getInstance().setBranchModel(promoCodeModel.getBranch_detail());
                            args.putString("DATA", new Gson().toJson(promoCodeModel.getBranch_detail()));
                            goToBranchDetailActivity(args);
                        }
                    }
                }
            }
        });
    }

    /**
     * All four go-to helpers follow this shape. A null bundle starts the activity with no extras,
     * and startActivity is called on the context given to the constructor.
     */
    public void goToInfoBannerWebPageActivity(Bundle bundle) {
        Intent i = new Intent(context, InfoBannerWebPageActivity.class);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        context.startActivity(i);
    }

    public void goToInstaMartDetailPageActivity(Bundle bundle) {
        Intent i = new Intent(context, InstaMartDetailActivity.class);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        context.startActivity(i);
    }

    public void goToOfferDetailActivity(Bundle bundle) {
        Intent i = new Intent(context, OfferDetailActivity.class);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        context.startActivity(i);
    }

    public void goToBranchDetailActivity(Bundle bundle) {
        Intent i = new Intent(context, BranchDetailActivity.class);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        context.startActivity(i);
    }

    @Override
    public int getCount() {
        return promocodes.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        ImageView right_side_img;
        View itemView;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            right_side_img = itemView.findViewById(R.id.iv_auto_image_slider);
            this.itemView = itemView;
        }
    }

}
