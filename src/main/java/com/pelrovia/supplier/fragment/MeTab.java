/*
 * Drives the account tab: an avatar, a username and a list of rows that refreshView rebuilds from
 * scratch. On resume or loadData, and only while visibleToUser is true, it reloads the profile,
 * then initPage fetches the brief (then the menus) and the shared parameters. Each response stores
 * its field and leads to refreshView, so the list is redrawn as each piece arrives. Changing the
 * avatar runs pickAvatar, the picker result under request 171, fetchUploadToken, uploadAvatar and
 * saveAvatarUrl, in that order. Logout signs the user out locally whether the server call succeeds
 * or fails.
 */
package com.pelrovia.supplier.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.view.LoadingDialogFragment;
import com.app.view.popup.CommonPopup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.account.ProfileApi;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.LoginActivity;
import com.pelrovia.supplier.activity.account.BalanceActivity;
import com.pelrovia.supplier.activity.account.ChangeUsernameActivity;
import com.pelrovia.supplier.activity.account.ResetPasswordActivity;
import com.pelrovia.supplier.activity.identification.SelectTypeStepActivity;
import com.pelrovia.supplier.activity.member.MemberManagerActivity;
import com.pelrovia.supplier.activity.profile.IdentificationInfoActivity;
import com.pelrovia.supplier.api.ApiPaths;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.base.BaseFragment;
import com.pelrovia.supplier.listener.ConfirmListener;
import com.pelrovia.supplier.framework.base.ApiResult;
import com.pelrovia.supplier.framework.network.ResultCallback;
import com.pelrovia.supplier.framework.http.ApiRequests;
import com.pelrovia.supplier.model.User;
import com.pelrovia.supplier.model.account.OperationModel;
import com.pelrovia.supplier.model.config.common.Parameters;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.model.supplier.profile.Brief;
import com.pelrovia.supplier.model.upload.UpLoadToken;
import com.pelrovia.supplier.widget.InfoRowView;
import com.pelrovia.supplier.utils.DeviceUtils;
import com.pelrovia.supplier.utils.ImageUploader;
import com.pelrovia.supplier.utils.ParamBuilder;
import com.pelrovia.supplier.utils.UpdateAppManager;
import com.pelrovia.supplier.utils.cache.CacheStore;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Both the click and the permission callbacks are implemented here; the permission callbacks are
 * empty because the retry after a grant goes through the annotation on pickAvatar.
 */
public class MeTab extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * View fields are set by ButterKnife in onCreateView and nulled by unbind in onDestroyView, so
     * callbacks arriving later test some of them for null first.
     */
    @BindView(R.id.ll_info_list)
    LinearLayout llInfoList;
    @BindView(R.id.ll_metab_modify)
    LinearLayout llUsernameBtn;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_me_build)
    TextView tvBuild;

    @BindView(R.id.civ_metab_head)
    CircleImageView civHead;

    /**
     * Taken from AppContext and replaced by profile responses; saveAvatarUrl reads its name and
     * email.
     */
    private User user;
    private Unbinder unbinder;
    /**
     * Null until loadBrief succeeds; its status, isMaster and supplier decide which identity and
     * enterprise rows appear.
     */
    private Brief brief;
    /**
     * Loaded at most once per fragment instance; supplies the service phone row, which is shown
     * only when this is non-null.
     */
    private Parameters.ParametersInfo parameters;

    /**
     * Filled by loadMenus; refreshView only checks whether any name contains the balance label.
     */
    private List<OperationModel.Menus> menus = new ArrayList<>();

    /**
     * A new instance is created on every initPage call.
     */
    private LoadingDialogFragment loadingDialog;
    @BindView(R.id.btn_logout)
    Button btnLogout;

    /**
     * Returns a full-width divider that is 1dp tall, with a 20dp left inset and a light grey fill.
     */
    public static View createDividerView(Context context) {
        View view = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dipToPx(context, 1.0F));
        layoutParams.setMargins(DeviceUtils.dipToPx(context, 20.0F), 0, 0, 0);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(Color.parseColor("#E6E6E6"));
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_me_tab, container, false);
        // The Unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Runs on every resume or loadData, so the brief is fetched again each time. The user is read
     * before loadBrief so refreshView has it before any response arrives.
     */
    private void initPage() {
        if (AppContext.isLoggedIn()) {
            user = AppContext.getCurrentUser();
            loadBrief();
        }
        loadingDialog = LoadingDialogFragment.newInstance(null);
        // Does nothing once parameters are set, so only the first successful fetch makes a network
        // call.
        loadParameters();

        llUsernameBtn.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        civHead.setOnClickListener(this);
    }

    /**
     * The username area and the avatar send a logged-out user to LoginActivity instead of acting.
     */
    @Override
    public void onClick(View v) {
        Context context = getContext();
        boolean isLoggedIn = AppContext.isLoggedIn();
        switch (v.getId()) {
            case R.id.ll_metab_modify:
                if (!AppContext.isLoggedIn()) {
                    startActivity(LoginActivity.newIntent(context));
                } else {
                    startActivity(ChangeUsernameActivity.createIntent(context));
                }
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
            case R.id.civ_metab_head:
                if (isLoggedIn) {
                    pickAvatar();
                } else {
                    startActivity(LoginActivity.newIntent(context));
                }
                break;
        }
    }

    /**
     * The bottom popup calls logout only when it is confirmed; cancel just closes it.
     */
    private void showLogoutDialog() {
        new CommonPopup.Builder("确定退出登录？", Gravity.BOTTOM, getActivity())
                .setCancelText(0, "取消")
                .setSure(0, "确定", new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        logout();
                    }
                }).setMargins(20, 20, 40, 20).setDialogHeight(240).create().show();
    }

    /**
     * Both callbacks do the same local sign-out. AppContext.logout must run before refreshView so
     * the redraw sees the logged-out state; the tab bar is refreshed only when the host is
     * IndexActivity.
     */
    private void logout() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        ApiClient.post(ApiPaths.logoutUrl, new ResponseCallback<BaseResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                e.printStackTrace();
                AppContext.logout();
                if (getActivity() instanceof IndexActivity) {
                    ((IndexActivity) getActivity()).refreshTabView();
                }
                refreshView();
                CacheStore.clear();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                AppContext.logout();
                if (getActivity() instanceof IndexActivity) {
                    ((IndexActivity) getActivity()).refreshTabView();
                }
                refreshView();
                CacheStore.clear();
            }
        }, params);
    }

    /**
     * Rebuilds the header and then the whole row list from the current login state, user, brief,
     * menus and parameters. Rows in order: identity or login row, balance, leave-enterprise or
     * member management, reset password, service phone, version. It then sets the logout button's
     * visibility.
     */
    private void refreshView() {
        boolean isLoggedIn = AppContext.isLoggedIn();
        Context context = getContext();
        if (isLoggedIn) {
            user = AppContext.getCurrentUser();
            if (user != null) {

                // The avatar is loaded only when logo is non-empty.
                if (user.logo.length() > 0) {
                    DisplayImageOptions userOption = new DisplayImageOptions.Builder()
                            .cloneFrom(DisplayImageOptions.createSimple())
                            .displayer(new BitmapDisplayer() {
                                // The displayer does nothing because loadImage has no target view;
                                // the bitmap is applied in onLoadingComplete instead.
                                @Override
                                public void display(Bitmap bitmap, ImageAware from, LoadedFrom loadSource) {
                                }
                            }).cacheInMemory(true).cacheOnDisk(true).build();
                    ImageLoader.getInstance().loadImage(user.logo, userOption, new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
                            // The image can arrive after the views are unbound, so civHead may
                            // already be null.
                            if (civHead != null) {
                                civHead.setImageBitmap(loadedImage);
                            }
                        }

                    });
                }

                if (tvUsername != null) {
                    tvUsername.setText(user.name != null ? user.name : "");
                }
            }
        } else {
            // A logged-out redraw with unbound views stops here, before the list is touched.
            if (tvUsername == null) {
                return;
            }
            tvUsername.setText("未登录");
        }

        // views are already unbound (e.g. a response arriving after onDestroyView)
        if (llInfoList == null) {
            return;
        }

        // Clearing first keeps repeated refreshes, one per arriving response, from stacking
        // duplicate rows.
        llInfoList.removeAllViews();

        if (isLoggedIn) {
            InfoRowView infoRowView;
            if (brief != null) {
                // Status picks the row text: 1 shows the supplier name with statusLabel, 2 is in
                // progress, 3 shows the supplier name with a view action, 4 failed with a retry
                // action, 0 unverified. Any other value puts statusLabel on the right; a null
                // brief shows no right text.
                if (brief.status == 1) {
                    infoRowView = new InfoRowView(getContext(), brief.supplier.name, brief.statusLabel, true);
                } else if (brief.status == 2) {
                    infoRowView = new InfoRowView(getContext(), "认证中", "查看", true);
                } else if (brief.status == 3) {
                    infoRowView = new InfoRowView(getContext(), brief.supplier.name, "查看", true);
                } else if (brief.status == 4) {
                    infoRowView = new InfoRowView(getContext(), "认证失败", "重新认证", true);
                } else if (brief.status == 0) {
                    infoRowView = new InfoRowView(getContext(), "未认证", "去认证", true);
                } else {
                    infoRowView = new InfoRowView(getContext(), "去认证", brief.statusLabel, true);
                }
            } else {
                infoRowView = new InfoRowView(getContext(), "去认证", null, true);
            }
            infoRowView.setIcon(R.drawable.icon_authenticate);
            llInfoList.addView(infoRowView);
            // The cast holds because the row was just added to a LinearLayout, which converts a
            // child's params to its own type. The row height is forced to 40dp.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) infoRowView.getLayoutParams();
            layoutParams.height = DeviceUtils.dipToPx(context, 40.0F);
            infoRowView.setLayoutParams(layoutParams);

            // Statuses 1 to 4 open a fixed screen. For 0, any other value or a null brief, routing
            // is left to IndexActivity.routeByStep.
            if (brief != null && (brief.status == 1 || brief.status == 2 || brief.status == 3 || brief.status == 4)) {
                infoRowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // brief is read at click time, so a brief loaded after this redraw decides
                        // the target. Status 4 restarts the identification flow; 1 to 3 open the
                        // info screen.
                        if (brief.status != 4) {
                            startActivity(IdentificationInfoActivity.createIntent(getContext()));
                        } else {
                            startActivity(SelectTypeStepActivity.createIntent(getContext()));
                        }
                    }
                });

            } else {
                infoRowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((IndexActivity) getActivity()).routeByStep();
                    }
                });
            }
        } else {
            // Tapping starts login and finishes the host activity.
            InfoRowView infoRowView = new InfoRowView(getContext(), "您未登录", "请登录", true);
            llInfoList.addView(infoRowView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) infoRowView.getLayoutParams();
            layoutParams.height = DeviceUtils.dipToPx(context, 40.0F);
            infoRowView.setLayoutParams(layoutParams);
            infoRowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(LoginActivity.newIntent(getContext()));
                    getActivity().finish();
                }
            });
        }

        if (isLoggedIn) {
            // The loop stops at the first menu whose name contains the balance label, so at most
            // one balance row is added even if several match.
            for (int i = 0; i < menus.size(); i++) {
                if (menus.get(i).name.contains("余额")) {
                    InfoRowView balanceRow = new InfoRowView(getContext(), R.drawable.icon_balance, "余额", null, true);
                    balanceRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getContext(), BalanceActivity.class));
                        }
                    });
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) balanceRow.getLayoutParams();
                    layoutParams.setMargins(0, DeviceUtils.dipToPx(context, 1.0F), 0, 0);
                    balanceRow.setLayoutParams(layoutParams);
                    llInfoList.addView(balanceRow);
                    break;
                }
            }
        }

        if (isLoggedIn && brief != null) {
            // A non-master member (isMaster 0) of a supplier with a non-zero id may leave it. A
            // master (isMaster 1) with status 3 gets member management. Anything else, for example
            // isMaster 0 with supplier id 0, adds neither row.
            if (brief != null && brief.supplier != null && brief.supplier.id != 0 && brief.isMaster == 0) {
                InfoRowView infoRowView = new InfoRowView(getContext(), R.drawable.icon_quit, "退出当前企业", null, false);
                infoRowView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final BaseActivity activity = (BaseActivity) getActivity();
                        new MaterialDialog.Builder(getContext())
                                .content("确定退出当前企业？").positiveText("确认").negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        ((BaseActivity) getActivity()).showLoading();
                                        leaveEnterprise();
                                    }
                                }).show();
                    }
                });
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) infoRowView.getLayoutParams();
                layoutParams.setMargins(0, DeviceUtils.dipToPx(context, 10.0F), 0, 0);
                infoRowView.setLayoutParams(layoutParams);
                llInfoList.addView(infoRowView);
            } else if (brief.isMaster == 1 && brief.status == 3) {
                InfoRowView memberRow = new InfoRowView(getContext(), R.drawable.icon_member, "子账号管理", null, true);
                memberRow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = MemberManagerActivity.newIntent(getContext());
                        startActivity(intent);
                    }
                });
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) memberRow.getLayoutParams();
                layoutParams.setMargins(0, DeviceUtils.dipToPx(context, 10.0F), 0, 0);
                memberRow.setLayoutParams(layoutParams);
                llInfoList.addView(memberRow);
            }
        }

        if (isLoggedIn) {
            InfoRowView resetPWRow = new InfoRowView(getContext(), R.drawable.icon_pass, "重置密码", null, true);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) resetPWRow.getLayoutParams();
            layoutParams.setMargins(0, DeviceUtils.dipToPx(context, 10.0F), 0, 0);
            resetPWRow.setLayoutParams(layoutParams);
            resetPWRow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = ResetPasswordActivity.createIntent(getContext());
                    startActivity(intent);
                }
            });
            llInfoList.addView(resetPWRow);
        }

        // Shown only once loadParameters has succeeded. ACTION_DIAL opens the dialer with the
        // number filled in and does not place the call; devices without telephony get a toast
        // instead.
        if (parameters != null) {
            InfoRowView phoneRow = new InfoRowView(getContext(), R.drawable.icon_service, "平台客服", parameters.customerServicePhone, false);
            phoneRow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasTelephony()) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + parameters.customerServicePhone));
                        startActivity(intent);
                    } else {
                        AppContext.showToast("请当前设备不支持此功能");
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) phoneRow.getLayoutParams();
            layoutParams.setMargins(0, DeviceUtils.dipToPx(context, 10.0F), 0, 0);
            phoneRow.setLayoutParams(layoutParams);
            llInfoList.addView(phoneRow);
        }

        // The version row is always added, whatever the login state; tapping it runs an update
        // check.
        InfoRowView buildRow = new InfoRowView(getContext(), R.drawable.icon_build, "版本号", DeviceUtils.getVersionName(), false);
        buildRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new UpdateAppManager(getContext()).checkUpdate(false);
            }
        });
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buildRow.getLayoutParams();
        layoutParams.setMargins(0, DeviceUtils.dipToPx(context, 10.0F), 0, 0);
        buildRow.setLayoutParams(layoutParams);
        llInfoList.addView(buildRow);

        // The logout button is shown only while logged in.
        if (isLoggedIn) {
            btnLogout.setVisibility(View.VISIBLE);
        } else {
            btnLogout.setVisibility(View.GONE);
        }
    }

    /**
     * On success the user is signed out locally and sent to LoginActivity, and the host is
     * finished. On error the loading indicator is hidden if the host is a BaseActivity, and a
     * toast is shown.
     */
    private void leaveEnterprise() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        ApiRequests.submit("supplier/member/leave", params, new ResultCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {
                ((BaseActivity) getActivity()).hideLoading();
                AppContext.logout();
                startActivity(new Intent(getContext(), LoginActivity.class));
                getActivity().finish();
            }

            @Override
            public void onError(Throwable e) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).hideLoading();
                }
                AppContext.showToast("退出企业失败");
            }
        });
    }

    /**
     * The menus are replaced and redrawn only when the result and its menus are both non-null;
     * otherwise the previous list stays and no refresh happens.
     */
    private void loadMenus() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppContext.getToken());

        ApiClient.get("/config/tab/me/get-menus", new ResponseCallback<BaseResponse<OperationModel>>() {
            @Override
            public void onSuccess(BaseResponse<OperationModel> response) {
                if (response.getResult() != null && response.getResult().menus != null) {
                    menus.clear();
                    menus.addAll(response.getResult().menus);
                    refreshView();
                }
            }

            @Override
            public void onFailure(Request call, Exception e) {
                super.onFailure(call, e);
            }
        }, params);
    }

    /**
     * On success the user is saved to AppContext before the redraw, so refreshView reads the new
     * user from there. Errors are ignored and the previous user is kept.
     */
    private void loadProfile() {
        ProfileApi.getWithToken("account/get-profile", new ResultCallback<ApiResult<User>>() {
            @Override
            public void onSuccess(ApiResult<User> result) {
                user = result.getResult();
                AppContext.saveUser(user);
                refreshView();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * The stored brief may be null. The redraw comes only through loadMenus, so if the menus
     * response carries no data the new brief is not shown until some other refresh runs.
     */
    private void loadBrief() {
        ProfileApi.getWithToken("supplier/profile/get-mine/brief", new ResultCallback<ApiResult<Brief>>() {
            @Override
            public void onSuccess(ApiResult<Brief> result) {
                brief = result.getResult();
                loadMenus();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * A failed fetch leaves parameters null, so the next initPage tries again.
     */
    private void loadParameters() {
        if (parameters != null) {
            return;
        }

        ApiRequests.fetch("config/common/get-parameters", new HashMap<String, String>(), new ResultCallback<ApiResult<Parameters>>() {
            @Override
            public void onSuccess(ApiResult<Parameters> result) {
                parameters = result.getResult().parameters;
                refreshView();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Set in onActivityResult from the picker result.
     */
    private String imagePath;
    /**
     * These four are filled from the upload-token response just before uploadAvatar runs.
     */
    private String uploadPrefix;
    private String uploadToken;
    private String uploadExpires;
    private String uploadDomain;

    /**
     * When request 134 is fully granted, EasyPermissions calls this method again, so picking
     * resumes without another tap. Both the camera and storage permissions are needed. Request
     * code 171 must match the check in onActivityResult.
     */
    @AfterPermissionGranted(134)
    private void pickAvatar() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            MultiImageSelector.create().single().showCamera(true).start(this, 171);
        } else {
            EasyPermissions.requestPermissions(this, "选择头像需要提供权限", 134, perms);
        }
    }

    /**
     * Uploads the picked file while a loading text is shown. On success the returned string is
     * passed to saveAvatarUrl as the new logo; on failure loading is hidden and a toast is shown.
     */
    private void uploadAvatar(String imagePath) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setVisible(true);
        activity.showLoadingWithText("图片上传中");
        ImageUploader.INSTANCE.upload(imagePath).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d("MeTabFragment", "onSubscribe: ");
            }

            @Override
            public void onSuccess(String s2) {
                Log.d("MeTabFragment", "onSuccess: " + s2);
                activity.hideLoading();
                saveAvatarUrl(s2);
            }

            @Override
            public void onError(Throwable e) {
                Log.d("MeTabFragment", "onError: " + e.toString());
                activity.setVisible(true);
                activity.hideLoading();
                AppContext.showToast("上传失败");
            }
        });
    }

    /**
     * Continues the avatar flow only when the response carries a token; a null result ends the
     * flow without feedback.
     */
    private void fetchUploadToken() {
        ApiClient.get("/upload/get-token", new ResponseCallback<BaseResponse<UpLoadToken>>() {
            @Override
            public void onSuccess(BaseResponse<UpLoadToken> response) {
                UpLoadToken upLoadToken = response.getResult();
                if (upLoadToken != null) {
                    uploadPrefix = upLoadToken.prefix;
                    uploadToken = upLoadToken.token;
                    uploadExpires = upLoadToken.expires;
                    uploadDomain = upLoadToken.domain;
                    uploadAvatar(imagePath);
                }

            }

            @Override
            public void onFailure(Request call, Exception e) {
                super.onFailure(call, e);
            }
        });
    }

    /**
     * Sends the current name and email with the new logo so those fields are resubmitted
     * unchanged. It depends on user having been set, which holds because the avatar path is
     * reachable only while logged in. On success the returned user is saved and the redraw reloads
     * the avatar from its logo.
     */
    private void saveAvatarUrl(String url) {
        final BaseActivity activity = (BaseActivity) getActivity();
        Map<String, Object> params = ParamBuilder.create().put("name", user.name).put("email", user.email).put("logo", url)
                .getParams();
        ProfileApi.changeProfile(params, new ResultCallback<ApiResult<User>>() {
            @Override
            public void onSuccess(ApiResult<User> result) {
                activity.hideLoading();
                user = result.getResult();

                AppContext.saveUser(user);
                refreshView();
            }

            @Override
            public void onError(Throwable e) {
                activity.hideLoading();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is passed to EasyPermissions so it can fire the callbacks and rerun the
        // annotated pickAvatar.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 171: result of the avatar image picker
        if (requestCode == 171 && resultCode == Activity.RESULT_OK) {
            // The picker runs in single mode, so the list should hold one path; the paths are
            // joined with no separator, so ["a.jpg"] gives "a.jpg".
            List<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            StringBuilder strbuilder = new StringBuilder();
            for (String p : paths) {
                strbuilder.append(p);
            }
            imagePath = strbuilder.toString();
            Log.d("MeTabFragment", imagePath);
            fetchUploadToken();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // visibleToUser comes from BaseFragment; a hidden tab skips all loading. loadData runs the
        // same sequence.
        if (!visibleToUser) {
            return;
        }

        if (AppContext.isLoggedIn()) {
            loadProfile();
        }
        initPage();
        refreshView();
    }

    @Override
    protected void loadData() {
        if (!visibleToUser) {
            return;
        }

        if (AppContext.isLoggedIn()) {
            loadProfile();
        }
        initPage();
        refreshView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the view fields; calling it a second time throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * True only if the device declares the telephony feature.
     */
    private boolean hasTelephony() {
        PackageManager packageManager = getContext().getPackageManager();
        boolean flag = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        return flag;
    }

    /**
     * Left empty; a full grant reruns pickAvatar through its annotation.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
