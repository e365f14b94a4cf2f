/*
 * Shows the details of one internet cafe: name, phone, machine count, address, distance and
 * interior photo. init injects the views, reads the cafe id from the arguments, shows the loading
 * view and starts locating the device. Only when a location callback fires does loadNetBarDetail
 * request the detail, sending either the located coordinates or the last stored ones. A successful
 * response fills the views and is kept in netBarDetail and phone, which the phone, photo and map
 * click handlers read afterwards. The top bar adds a share button and a help button, and onDestroy
 * stops the locator.
 */
package com.tortatix.dota2app.JewBox.netbar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetro.util.StringUtils;
import com.baidu.location.BDLocation;
import com.tortatix.dota2app.JewBox.JewBoxDownloader;
import com.tortatix.dota2app.JewBox.bean.NetBarDetailBean;
import com.tortatix.dota2app.JewBox.bean.NetBarDetailResponse;
import com.tortatix.dota2app.JewBox.netbar.map.LocateManager;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ShareHelper;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.news.FullImageActivity;

import java.util.ArrayList;
import java.util.List;

public class NetBarDetailFragment extends BaseFragment implements View.OnClickListener {
    public static final String helpUrl = "http://www.gamesite.example/app1/events/netbar/info.html";
    private Context context;
    private String netBarId;
    /**
     * These start as the argument values, but either location callback overwrites them before any
     * request is made.
     */
    private String longitude;
    private String latitude;
    /**
     * Null until the first successful load; the photo and map click handlers read it.
     */
    private NetBarDetailBean netBarDetail;

    @ViewId(R.id.name_text)
    private TextView nameText;//网吧名称
    @ViewId(R.id.phone_text)
    private TextView phoneText;//电话
    @ViewId(R.id.machine_text)
    private TextView machineText;//规模
    @ViewId(R.id.address_text)
    private TextView addressText;//地址
    @ViewId(R.id.distance_text)
    private TextView distanceText;//距离
    @ViewId(R.id.intro_text)
    private TextView introText;//介绍
    @ViewId(R.id.environment_image)
    private ImageView environmentImage;//网吧环境
    @ViewId(R.id.map_text)
    private TextView mapText;//导航小地图
    /**
     * Set only when a fix succeeds; the failure path leaves it untouched.
     */
    private BDLocation location;
    private LocateManager locateManager;
    /**
     * Cached from the loaded detail for the call dialog's message and tel: URI; it stays null
     * until a load succeeds.
     */
    private String phone;

    /**
     * Stores the id and coordinates under the keys that init reads back, and returns this so the
     * call can be chained after construction.
     */
    public NetBarDetailFragment withArguments(String netBarId, String netBarLongitude, String netBarLatitude) {
        Bundle bundle = new Bundle();
        bundle.putString("net_bar_id", netBarId);
        bundle.putString("net_bar_longitude", netBarLongitude);
        bundle.putString("net_bar_latitude", netBarLatitude);
        setArguments(bundle);
        return this;
    }

    @Override
    public void onFailRequest() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_net_bar_detail;
    }

    @Override
    protected void init() {
        // Injection must come first, because setupClickListeners dereferences the injected views
        // and they are null until this point.
        ViewInjector.injectIfInstance(this, getView(), NetBarDetailFragment.class);
        context = getActivity();
        netBarId = getArguments().getString("net_bar_id");
        longitude = getArguments().getString("net_bar_longitude");
        latitude = getArguments().getString("net_bar_latitude");
        // The loading view stays up until the request started after locating reports success or
        // failure.
        getLoadingHelper().showLoadingView();
        setupTopBar();
        setupClickListeners();
        // Nothing is downloaded here; the detail request waits for a location callback.
        requestLocation();
    }

    private void setupTopBar() {
        getTopView().setVisibility(View.VISIBLE);
        getTopView().setTitleText(getString(R.string.net_bar_detail_title))
                .setBackImageVisibility(View.VISIBLE)
                .setBackImageClick(getTopView().getDefaultListener())
                .setNextImageVisibility(View.VISIBLE).setNextImageClick(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Calls resetSharing on the shared helper before each share, then sends fixed text
                // and image links.
                ShareHelper.getInstance(context).resetSharing();
                ShareHelper.getInstance(context).shareContent("http://app.gamesite.example",
                        "http://www.gamesite.example/resources/jpg/150429/10251430301810230.jpg",
                        "快去下载掌上助手APP吧，跟我一起享受特权！",
                        "特权网吧畅玩《DOTA2》享受特权",
                        "快去下载掌上助手APP吧，跟我一起享受特权！",
                        "快去下载掌上助手APP吧，跟我一起享受特权！");
            }
        }).setmRigthSecImgVisibility(View.VISIBLE).setSecImage(R.drawable.btn_desc)
                .setSecImageClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The help button opens the help page in the in-app web view under the
                        // help title.
                        getActivity().startActivity(
                                DetailWebViewActivity.createShareIntent(getActivity(), helpUrl, getString(R.string.net_bar_help_title), true));
                    }
                });
    }

    private void setupClickListeners() {
        phoneText.setOnClickListener(this);
        mapText.setOnClickListener(this);
        environmentImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; only the three views registered in setupClickListeners reach
        // here.
        switch (view.getId()) {
            case R.id.phone_text:
                showCallDialog();
                break;
            case R.id.environment_image:
                // The photo opens full screen only after a detail has loaded with a non-empty
                // full-size image URL. That URL is passed both as the current image and as a
                // one-item list.
                if (netBarDetail != null && !StringUtils.isEmpty(netBarDetail.getCafe_inner_img())) {
                    List<String> imagePathList = new ArrayList<String>();
                    imagePathList.add(netBarDetail.getCafe_inner_img());
                    context.startActivity(FullImageActivity.createIntent(getActivity(), netBarDetail.getCafe_inner_img(), imagePathList));
                }
                break;
            case R.id.map_text:
                // Opens the map with whatever detail bean has been loaded so far.
                context.startActivity(NetBarMapActivity.createIntentWithBean(context, netBarDetail));
                break;
            default:
                break;
        }
    }

    private void showCallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The message is the cached phone number, and the positive button builds a tel: URI from
        // it; for example, 12345 gives tel:12345.
        builder.setMessage(phone).setPositiveButton(context.getString(R.string.call_phone), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_CALL places the call directly rather than opening the dialer, which on
                // Android needs the call-phone permission.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        }).setNegativeButton(context.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(false).show();
    }

    public void requestLocation() {
        locateManager = new LocateManager(context);
        locateManager.setLocationCallback(new LocateManager.LocationCallback() {
            @Override
            public void onLocated(BDLocation bdLocation) {
                location = bdLocation;
                // A successful fix replaces the argument coordinates with the device's own,
                // formatted by Double.toString; for example, 39.9 becomes "39.9".
                latitude = Double.toString(location.getLatitude());
                longitude = Double.toString(location.getLongitude());
                loadNetBarDetail();
            }

            // fall back to the last stored coordinates
            @Override
            public void onLocateFailed() {
                // Both callbacks end in loadNetBarDetail, so each callback that fires starts one
                // detail request.
                latitude = AppPrefs.getInstance().getString("last_latitude");
                longitude = AppPrefs.getInstance().getString("last_longitude");
                loadNetBarDetail();
            }
        });
        // Locating begins here; the manager is kept in a field so onDestroy can stop it.
        locateManager.start();
    }

    private void loadNetBarDetail() {

        // Wraps the download in a RequestTask whose callbacks switch between the loading, content
        // and retry views.
        RequestTask<NetBarDetailResponse> newsDetailRequestTask = new RequestTask<NetBarDetailResponse>(context,
                new RequestTask.RequestCallback<NetBarDetailResponse>() {
                    @Override
                    public Result<NetBarDetailResponse> onRequest() {
                        // Sends the id with the current coordinates, which the location callback
                        // set just before calling loadNetBarDetail.
                        return new JewBoxDownloader(context).getCafeDetail(netBarId, longitude, latitude);
                    }

                    @Override
                    public void onSuccess(Result<NetBarDetailResponse> result) {
                        // With a null result or body the views keep their defaults, but the
                        // content view below is still shown.
                        if (result != null && result.getResult() != null) {
                            netBarDetail = result.getResult().getData();
                            nameText.setText(netBarDetail.getCafe_name());
                            phone = netBarDetail.getPhone();
                            phoneText.setText(phone);
                            machineText.setText("规模: " + netBarDetail.getMachine_count());
                            // The address parts are joined with no separator, so province, city,
                            // district and detail run together as one string.
                            addressText.setText(netBarDetail.getAddress_province() + netBarDetail.getAddress_city()
                                    + netBarDetail.getAddress_district() + netBarDetail.getAddress_detail());
                            // An empty distance hides the view; a value such as 1.5 shows as "1.5
                            // KM".
                            if (StringUtils.isEmpty(netBarDetail.getDistance())) {
                                distanceText.setVisibility(View.GONE);
                            } else {
                                distanceText.setText(netBarDetail.getDistance() + " KM");
                                distanceText.setVisibility(View.VISIBLE);
                            }
                            // Prefers the small interior image and falls back to the full one;
                            // when both are empty, nothing is loaded into the view.
                            if (!StringUtils.isEmpty(netBarDetail.getCafe_inner_img_small())) {
                                ImageLoader2.displayImage(netBarDetail.getCafe_inner_img_small(), environmentImage, context);
                            } else if (!StringUtils.isEmpty(netBarDetail.getCafe_inner_img())) {
                                ImageLoader2.displayImage(netBarDetail.getCafe_inner_img(), environmentImage, context);
                            }
                        }
                        getLoadingHelper().showContentView();
                    }

                    @Override
                    public void onFail(Result<NetBarDetailResponse> result) {
                        // Shows the server's message on the retry view when there is one,
                        // otherwise the default retry tip.
                        if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                            getLoadingHelper().showRetryView(result.getMessage());
                        } else {
                            getLoadingHelper().showRetryView(getString(R.string.result_error_default_retry_tips));
                        }
                    }

                    @Override
                    public boolean onStartCallBack() {
                        // Re-shows the loading view at each start, replacing any retry view left
                        // by an earlier failure.
                        getLoadingHelper().showLoadingView();
                        return false;
                    }

                    @Override
                    public void onFinishCallBack() {

                    }
                });
        newsDetailRequestTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before init ran; otherwise this stops the locator
        // started in requestLocation.
        if (locateManager != null) {
            locateManager.stop();
        }
    }
}
