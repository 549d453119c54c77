/*
 * Base activity that lets the user pick one image from the camera or the gallery, uploads it
 * through ImageUploader and passes the result to the subclass's onUploadSuccess. showPickerDialog,
 * takePhoto or pickFromAlbum leads into checkPermissionThenOpen, which uses EasyPermissions to
 * request the runtime permission if needed and then calls openCamera or openGallery. These start
 * an activity for result with code 10 or 20, and onActivityResult resolves a file path and
 * subscribes to the upload. The camera's target file is kept in tempFile and written to saved
 * instance state, so the path survives recreation of the activity.
 */
package com.pelrovia.supplier.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.view.dialog.DefaultDialogContent;
import com.app.view.dialog.EasyDialog;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.upload.UpLoadFileBean;
import com.pelrovia.supplier.utils.ImageUploader;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 上传图片基类
 */
public abstract class PictureUploadActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
  private static final String TAG = PictureUploadActivity.class.getSimpleName();

  /**
   * The Uri is handed to the camera as EXTRA_OUTPUT; it is a FileProvider content Uri above API 23
   * and a file Uri otherwise.
   */
  private Uri photoUri;
  /**
   * Local path of the chosen image, set in onActivityResult and read by the handler's code-1
   * branch.
   */
  private String imagePath = "";
  private String lastPath = "";

  private static int successWhat = 1;
  private static int failWhat = 1;
  /**
   * Read by onActivityResult for code 10, which is why it is stored in saved instance state.
   */
  File tempFile = null;

  public abstract void onUploadSuccess(UpLoadFileBean data);

  /**
   * The handler is bound to the looper of the thread that builds the activity. Code 1 shows the
   * upload text and calls uploadImage, which does nothing unless a subclass overrides it, and code
   * 2 hides the loading indicator.
   */
  private Handler uiHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          showLoadingWithText("正在上传图片...");
          uploadImage(imagePath);
          break;
        case 2:
          hideLoading();
          break;
      }
    }

  };


  /**
   * 弹窗选择
   */
  public void showPickerDialog() {
    View view = LayoutInflater.from(this).inflate(R.layout.menu_upload_image, null);
    DefaultDialogContent content = new DefaultDialogContent(view);
    EasyDialog easyDialog = EasyDialog.createBuilder(this)
            .setContentProvider(content)
            .setMenuItems("拍照", "相册", "取消")
            .build();
    easyDialog.show();
    //拍照
    TextView tvCamera = view.findViewById(R.id.tv_camera);
    tvCamera.setText("拍照");
    tvCamera.setOnClickListener(v -> {
      easyDialog.dismiss();
      // The codes 10 and 20 serve as both the permission request codes and the activity-result
      // codes, for the camera and the gallery respectively.
      checkPermissionThenOpen(10);
    });
    //相册
    TextView tvPhoto = view.findViewById(R.id.tv_photo);
    tvPhoto.setText("相册");
    tvPhoto.setOnClickListener(v -> {
      easyDialog.dismiss();
      checkPermissionThenOpen(20);
    });
    //取消
    TextView tvCancel = view.findViewById(R.id.tv_cancel);
    tvCancel.setText("取消");
    tvCancel.setOnClickListener(v -> easyDialog.dismiss());
  }

  protected void takePhoto() {
    checkPermissionThenOpen(10);
  }

  protected void pickFromAlbum() {
    checkPermissionThenOpen(20);
  }

  private void openCamera() { //调用相机程序
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // Nothing happens when no app can handle image capture.
    if (intent.resolveActivity(getPackageManager()) != null) {
      try {
        // If creating the file fails, tempFile keeps its previous value, and the exists check
        // below then tests that value.
        tempFile = me.nereo.multi_image_selector.utils.FileUtils.createTmpFile(this);
      } catch (IOException e) {
        e.printStackTrace();
      }
      //check whether the image file exist
      if (tempFile == null || !tempFile.exists()) {
        Toast.makeText(this, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
        return;
      }
      //Android N, different from older version create a content URI via a FileProvider.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority comes from this package's declared FileProvider, and the grant flags let
        // the camera app write to the content Uri.
        photoUri = FileProvider.getUriForFile(this, getFileProviderAuthority(), tempFile);
      } else {
        photoUri = Uri.fromFile(tempFile);
      }
      intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
      startActivityForResult(intent, 10);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Both overloads store the file, so the reference is kept whichever one the system calls.
    outState.putSerializable("key_temp_file", tempFile);
  }

  @Override
  public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    super.onSaveInstanceState(outState, outPersistentState);
    outState.putSerializable("key_temp_file", tempFile);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (savedInstanceState != null) {
      tempFile = (File) savedInstanceState.getSerializable("key_temp_file");
    }
  }

  private void openGallery() {//打开相册
    try{
      // Any exception from starting the gallery, for example when no app can handle the pick, is
      // only logged.
      startActivityForResult(new Intent(Intent.ACTION_PICK,
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 20);
    } catch(Exception e){
      e.printStackTrace();
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  private String getFileProviderAuthority() {
    String authority = "";
    ComponentName comp = new ComponentName(this, FileProvider.class);
    try {
      // An empty authority is returned when no provider entry is found for the support
      // FileProvider class.
      ProviderInfo pi = getPackageManager().getProviderInfo(comp, 131072);
      authority = pi.authority;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return authority;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The message is sent only on the success path; a cancelled or failed result returns before
    // sending it and before calling super.
    Message msg = new Message();
    if (resultCode != RESULT_OK) {
      msg.what = failWhat;
      return;
    }
    imagePath = "";
    if (requestCode == 10) {
      // This depends on tempFile, which onRestoreInstanceState restores if the activity was
      // recreated while the camera was open.
      imagePath = tempFile.getAbsolutePath();
    } else if (requestCode == 20) {
      try{
        Uri uri = data.getData();
        if (uri == null) {
          AppContext.showToast("选择图片文件出错!");
          return;
        }

        // Maps the gallery Uri to a file path from the MediaStore DATA column of the first row; a
        // null cursor or any exception leaves imagePath empty, so no upload starts.
        String[] pojo = {MediaStore.Images.Media.DATA};
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(uri, pojo, null, null, null);
        if (cursor != null) {
          int colunm_index = cursor.getColumnIndexOrThrow(pojo[0]);
          cursor.moveToFirst();
          imagePath = cursor.getString(colunm_index);
        }
      } catch(Exception e){
        e.printStackTrace();
      }
    }
    if (imagePath != null && imagePath.length() != 0) {

      msg.what = successWhat;
      // The observer shows loading on subscribe and hides it on success and on error; an error
      // also shows a toast.
      ImageUploader.INSTANCE.upload(imagePath)
              .subscribe(new SingleObserver<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                  showLoadingWithText("正在上传图片...");
                }

                @Override
                public void onSuccess(String value) {
                  // The subclass callback runs before the loading indicator is hidden.
                  PictureUploadActivity.this.onUploadSuccess(new UpLoadFileBean(value));
                  hideLoading();
                }

                @Override
                public void onError(Throwable e) {
                  Log.e(TAG, "onError: ", e);
                  e.printStackTrace();
                  hideLoading();
                  AppContext.showToast("图片上传失败，请重试！");
                }
              });
      // The message is handled after subscribe has already started the upload, so case 1 calls
      // showLoadingWithText again and then uploadImage.
      uiHandler.sendMessage(msg);
      // Reached only when an image path was found.
      super.onActivityResult(requestCode, resultCode, data);
      return;
    }
  }

  public void uploadImage(String path) {

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // EasyPermissions calls back onPermissionsGranted or onPermissionsDenied with the same request
    // code.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    // Any code other than 10 opens the gallery.
    if (requestCode == 10) {
      openCamera();
    } else {
      openGallery();
    }
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    AppContext.showToast("您已关闭了相应权限，请打开后上传照片！");
  }

  /**
   * Open the camera or the gallery if the permission is granted. Otherwise request permission.
   */
  private void checkPermissionThenOpen(int requestCode) {
    String[] perms;
    if (requestCode == 10) {
      perms = new String[]{Manifest.permission.CAMERA};
    } else {
      perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    // When every permission is already held, the camera or gallery opens at once; otherwise the
    // outcome arrives later through onRequestPermissionsResult.
    if (!EasyPermissions.hasPermissions(getBaseContext(), perms)) {
      EasyPermissions.requestPermissions(this, "拍照需要摄像头权限", requestCode, perms);
    } else {
      if (requestCode == 10) {
        openCamera();
      } else {
        openGallery();
      }
    }
  }
}
