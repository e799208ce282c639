/*
 * Builds the in-app update popup for one package and keeps its widgets and progress state in
 * static fields, so that later download events can update the same view. buildPopupView fills the
 * popup from the launching Intent's extras and from the service's info maps, shows up to four
 * recommended apps, and binds each shown recommendation to a RecommendHolder in progressItems.
 * updateProgress, updateTaskState and updateOpenState route each event either to the main app's
 * button and progress bar or to a matching holder, using the download id or the package name. The
 * pause, run and install helpers send broadcasts to the download side and report an action code
 * for the DownloadInfo. The update methods work on views that buildPopupView assigns, so they rely
 * on it having run first.
 */
package com.igexin.getuiext.update;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.download.DownloadManager2;
import com.igexin.getuiext.a.IncrementNotifier;
import com.igexin.getuiext.b.DownloadInfo;
import com.igexin.getuiext.b.IncrementConstants;
import com.igexin.getuiext.b.IncrementUrlBuilder;
import com.igexin.getuiext.service.GetuiExtService;
import com.igexin.getuiext.util.FileChecksum;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IncrementPopup
{
  /**
   * Each widget field is assigned by buildPopupView from the inflated layout and is later read by
   * the static update methods. Until a popup has been built they stay null.
   */
  public static ImageView appLogo;
  public static ImageView pauseButton;
  public static ImageView closeButton;
  public static ImageView clickDownImage;
  public static LinearLayout clickDownLayout;
  public static LinearLayout downClickLayout;
  public static ProgressBar appProgress;
  public static TextView appNameTitle;
  public static TextView appName;
  public static TextView appVersion;
  public static TextView appSize;
  public static TextView appNeedSize;
  public static TextView updateMsgTitle;
  public static TextView updateMsg1;
  public static TextView updateMsg2;
  public static TextView manageButton;
  public static TextView wifiButton;
  public static TextView nextTimeButton;
  public static TextView uploadStatus;
  public static TextView recommendName1;
  public static TextView recommendName2;
  public static TextView recommendName3;
  public static TextView recommendName4;
  public static TextView recommendStatus1;
  public static TextView recommendStatus2;
  public static TextView recommendStatus3;
  public static TextView recommendStatus4;
  public static TextView recommendInstall1;
  public static TextView recommendInstall2;
  public static TextView recommendInstall3;
  public static TextView recommendInstall4;
  public static ImageView recommendLogo1;
  public static ImageView recommendLogo2;
  public static ImageView recommendLogo3;
  public static ImageView recommendLogo4;
  /**
   * The activity passed to buildPopupView. It is used for resource lookups, assets, broadcasts and
   * starting activities.
   */
  public static Context appContext;
  /**
   * The file path from the latest updateProgress call for the main app. It is overwritten on every
   * call, not only when progress reaches 100.
   */
  public static String installFilePath;
  /**
   * The Intent the popup was built from. updateProgress and updateOpenState return early while it
   * is null, and they read its "name" and "pkgname" extras to tell the main app apart from
   * recommendations.
   */
  public static Intent launchIntent;
  static boolean popupShown = false;
  /**
   * Holds the "pkgname" extra and is used as the key into packageInfoMap to find the main app's
   * DownloadInfo.
   */
  static String pkgName = "";
  static int recommendedCount = 0;
  /**
   * Main button state as set in this class: 0 for the initial update icon, 1 while downloading
   * (pause icon shown), 2 when paused (start icon), 3 when the download is complete (install
   * icon), and 4 when the package can be opened.
   */
  static int buttonMode = 0;

  /**
   * Read when the popup is built. Only its first four entries are shown, and each shown entry gets
   * position 1 to 4.
   */
  public static List recommendList = new ArrayList();
  public static ProgressBar recommendProgress1;
  public static ProgressBar recommendProgress2;
  public static ProgressBar recommendProgress3;
  public static ProgressBar recommendProgress4;
  /**
   * Holds one RecommendHolder per shown recommendation, in slot order. It is cleared at the start
   * of each build, so holders from an earlier popup are dropped.
   */
  static List progressItems = new ArrayList();
  /**
   * Download id of the main app's task, given to buildPopupView. updateTaskState compares incoming
   * ids with it, and it is -1 until a popup is built.
   */
  public static int taskId = -1;
  public static Handler handler = null;
  static Activity currentActivity;
  /**
   * A single listener instance is shared by all four recommendation logos.
   */
  static View.OnClickListener recommendClickListener = new RecommendClickListener();

  /**
   * Resolves a resource by name and type inside the host application's own package, not this
   * library's. Resources.getIdentifier returns 0 when nothing matches, and buildPopupView treats a
   * 0 layout id as having no popup.
   */
  private static int getResourceId(Context paramContext, String paramString1, String paramString2)
  {
    String str = paramContext.getApplicationInfo().packageName;
    return paramContext.getResources().getIdentifier(paramString1, paramString2, str);
  }

  /**
   * Queues a download for the given info and returns the id assigned by
   * DownloadManager2.addDownload. The URL, title and description come from IncrementUrlBuilder,
   * built from the info's download URL, name and icon URL. The boolean is passed straight through
   * to addDownload.
   */
  public static int startIncrementDownload(DownloadInfo paramDownloadInfo, boolean paramBoolean)
  {
    // A missing updateMode is set to "full" on the caller's object itself, so the caller sees the
    // default afterwards.
    if (paramDownloadInfo.updateMode == null)
      paramDownloadInfo.updateMode = "full";
    String str1 = paramDownloadInfo.name;
    String str2 = paramDownloadInfo.iconUrl;
    String str3 = paramDownloadInfo.downloadUrl;
    DownloadManager2 localDownloadManager2 = DownloadManager2.getInstance(appContext);
    // The temporary directory is created before the download is queued, so it exists by the time
    // the manager writes into it.
    DownloadManager2.createDirectory("/libs/tmp/");
    IncrementUrlBuilder localIncrementUrlBuilder = new IncrementUrlBuilder(str3, str1, str2);
    String str5 = localIncrementUrlBuilder.getUrl();
    String str6 = localIncrementUrlBuilder.getTitle();
    String str7 = localIncrementUrlBuilder.getDescription();
    int i = localDownloadManager2.addDownload(str5, str6, str7, paramBoolean, "GETUI_INC");
    // Registers the info with the service before the notifier runs. notifyDownload then receives
    // the new id together with the same info.
    GetuiExtService.addDownloadInfo(paramDownloadInfo);
    // A notification is posted only when the service has a context. Otherwise the download is
    // still queued and its id is returned.
    if (GetuiExtService.serviceContext != null)
    {
      IncrementNotifier localIncrementNotifier = new IncrementNotifier(GetuiExtService.serviceContext);
      localIncrementNotifier.notifyDownload(i, paramDownloadInfo);
    }
    return i;
  }

  /**
   * Resets the shared state, then inflates and fills the popup. It reads the extras pkgname, name,
   * versionName, fullSize, diffSize, description and appIcon from the Intent. The boolean marks a
   * download that is already running, which starts the main button in pause mode (buttonMode 1),
   * and the int becomes taskId. It returns null when the layout resource is missing.
   */
  public static View buildPopupView(Intent paramIntent, boolean paramBoolean, Activity paramActivity, int paramInt)
  {
    buttonMode = 0;
    taskId = paramInt;
    // A fresh handler is created on every build and replaces the one from any earlier popup.
    ProgressHandler localProgressHandler = new ProgressHandler();
    handler = localProgressHandler;
    progressItems.clear();
    currentActivity = paramActivity;
    appContext = paramActivity;
    pkgName = paramIntent.getStringExtra("pkgname");
    launchIntent = paramIntent;
    LayoutInflater localLayoutInflater = LayoutInflater.from(appContext);
    int i = getResourceId(appContext, "increment_popup_dialog", "layout");
    View localView1;
    if (i == 0)
    {
      localView1 = null;
    }
    else
    {
      localView1 = localLayoutInflater.inflate(i, null);
      View localView2 = localView1.findViewById(getResourceId(appContext, 
        "m_background", "id"));
      try
      {
        // The nine-patch background is applied only when the decoded asset carries a valid
        // nine-patch chunk. Otherwise, or when the asset cannot be opened, the background stays as
        // the layout defines it.
        Bitmap localBitmap = BitmapFactory.decodeStream(appContext.getAssets().open("inc_bg.9.png"));
        byte[] arrayOfByte = localBitmap.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(arrayOfByte))
        {
          NinePatchDrawable localNinePatchDrawable = new NinePatchDrawable(localBitmap, arrayOfByte, new Rect(), null);
          localView2.setBackgroundDrawable(localNinePatchDrawable);
        }
      }
      catch (IOException localIOException1)
      {
        localIOException1.printStackTrace();
      }
      // This is null when no info is registered for the package. The listeners below receive it as
      // it is.
      DownloadInfo localDownloadInfo = (DownloadInfo)GetuiExtService.packageInfoMap.get(pkgName);
      TextView localTextView1 = (TextView)localView1.findViewById(getResourceId(appContext, "app_name_title", 
        "id"));
      appNameTitle = localTextView1;
      appNameTitle.setText(String.format("%1$s正在升级...", 
        new Object[] { paramIntent.getStringExtra("name") }));
      TextView localTextView2 = (TextView)localView1.findViewById(getResourceId(appContext, "app_name", 
        "id"));
      appName = localTextView2;
      appName.setText(paramIntent.getStringExtra("name"));
      TextView localTextView3 = (TextView)localView1.findViewById(getResourceId(appContext, "app_version", 
        "id"));
      appVersion = localTextView3;
      appVersion.setText(String.format("版本:%1$s", 
        new Object[] { paramIntent.getStringExtra("versionName") }));
      TextView localTextView4 = (TextView)localView1.findViewById(getResourceId(appContext, "upload_status", 
        "id"));
      uploadStatus = localTextView4;
      uploadStatus.setText("更新");
      // Both sizes default to 0 when the extra is absent. A fullSize of 0 therefore displays as
      // 0.00M.
      long l1 = paramIntent.getLongExtra("fullSize", 0L);
      long l2 = paramIntent.getLongExtra("diffSize", 0L);
      TextView localTextView5 = (TextView)localView1.findViewById(getResourceId(appContext, "app_size", 
        "id"));
      appSize = localTextView5;
      TextView localTextView6 = appSize;
      Object[] arrayOfObject1 = new Object[1];
      Object[] arrayOfObject2 = new Object[1];
      // Converts bytes to megabytes with two decimals. For example, 5242880 bytes gives 5242880 /
      // 1048576 = 5.00, displayed as "5.00M".
      arrayOfObject2[0] = Float.valueOf((float)l1 / 1048576.0F);
      arrayOfObject1[0] = (String.format("%.2f", arrayOfObject2) + "M");
      localTextView6.setText(String.format("大小:%1$s", arrayOfObject1));
      // A positive diffSize switches the display to the smaller download. Flags 17 is
      // ANTI_ALIAS_FLAG (1) plus STRIKE_THRU_TEXT_FLAG (16), and setFlags replaces the paint's
      // previous flags.
      if (l2 > 0L)
      {
        // Strike through the full size when a smaller diff package is available
        appSize.getPaint().setFlags(17);
        TextView localTextView7 = (TextView)localView1.findViewById(getResourceId(appContext, 
          "app_need_size", "id"));
        appNeedSize = localTextView7;
        appNeedSize.setVisibility(View.VISIBLE);
        TextView localTextView8 = appNeedSize;
        Object[] arrayOfObject3 = new Object[1];
        Object[] arrayOfObject4 = new Object[1];
        // Same conversion for the diff size. For example, 1572864 bytes gives 1.50, shown as
        // "1.50M" in the needed-size view.
        arrayOfObject4[0] = Float.valueOf((float)l2 / 1048576.0F);
        arrayOfObject3[0] = (String.format("%.2f", arrayOfObject4) + "M");
        localTextView8.setText(String.format("只需:%1$s", arrayOfObject3));
        try
        {
          ImageView localImageView = (ImageView)localView1.findViewById(getResourceId(appContext, 
            "app_logo_province", "id"));
          localImageView.setVisibility(View.VISIBLE);
          // A failure to load this badge asset is ignored, and the rest of the popup is still
          // built.
          localImageView.setImageBitmap(BitmapFactory.decodeStream(appContext.getAssets().open("inc_province.png")));
        }
        catch (IOException localIOException2)
        {
        }
      }
      // The description is split on "<br>" into lines. Only the first two pieces are shown. For
      // example, "A<br>B<br>C" puts A in updateMsg1 and B in updateMsg2, and C is not shown.
      String[] arrayOfString = paramIntent.getStringExtra("description").split("<br>");
      if ((arrayOfString != null) && (arrayOfString.length > 0))
      {
        TextView localTextView9 = (TextView)localView1.findViewById(getResourceId(appContext, 
          "update_msg", "id"));
        updateMsgTitle = localTextView9;
        updateMsgTitle.setText("更新说明:");
        TextView localTextView10 = (TextView)localView1.findViewById(getResourceId(appContext, 
          "update_msg1", "id"));
        updateMsg1 = localTextView10;
        updateMsg1.setText(arrayOfString[0].toString());
        TextView localTextView11 = (TextView)localView1.findViewById(getResourceId(appContext, 
          "update_msg2", "id"));
        updateMsg2 = localTextView11;
        // With a single piece, updateMsg2 keeps whatever text the layout gave it.
        if (arrayOfString.length > 1)
          updateMsg2.setText(arrayOfString[1].toString());
      }
      ImageView localImageView1 = (ImageView)localView1.findViewById(getResourceId(appContext, 
        "app_logo", "id"));
      appLogo = localImageView1;
      // The placeholder comes from the service's "inc-default.png". When it is null the platform's
      // default app icon is used. The same placeholder is reused for every recommendation logo.
      Bitmap localBitmap2 = GetuiExtService.getInstance().loadBitmap("inc-default.png");
      if (localBitmap2 != null)
        appLogo.setImageBitmap(localBitmap2);
      else
        appLogo.setImageResource(android.R.drawable.sym_def_app_icon);
      String str1 = paramIntent.getStringExtra("appIcon");
      ImageView localImageView2 = appLogo;
      // Slot 0 is used for the main logo, and recommendation j is loaded into slot j + 1. The URL
      // from the appIcon extra is passed as it is.
      loadIconAsync(0, str1);
      // All of these asset loads share one try block. If one asset fails, the widgets after it in
      // the block are still found but get no image or background.
      try
      {
        pauseButton = (ImageView)localView1.findViewById(getResourceId(appContext, 
          "click_upload", "id"));
        pauseButton.setImageBitmap(BitmapFactory.decodeStream(appContext.getAssets().open("inc_update.png")));
        closeButton = (ImageView)localView1.findViewById(getResourceId(appContext, 
          "close", "id"));
        closeButton.setImageBitmap(BitmapFactory.decodeStream(appContext.getAssets().open("inc_icon_close.png")));
        clickDownImage = (ImageView)localView1.findViewById(getResourceId(appContext, 
          "click_down_img", "id"));
        clickDownImage.setImageBitmap(BitmapFactory.decodeStream(appContext.getAssets().open("inc_click_down.png")));
        clickDownLayout = (LinearLayout)localView1.findViewById(getResourceId(appContext, 
          "click_down", "id"));
        // Drawable.createFromStream reads the whole stream before the stream is closed. The
        // resulting drawable becomes the background of the layout that the down-click listener is
        // attached to.
        InputStream localInputStream1 = appContext.getAssets().open("inc_more.png");
        Drawable localDrawable1 = Drawable.createFromStream(localInputStream1, null);
        localInputStream1.close();
        clickDownLayout.setBackgroundDrawable(localDrawable1);
        downClickLayout = (LinearLayout)localView1.findViewById(getResourceId(appContext, 
          "down_click_linearLayout", "id"));
        InputStream localInputStream2 = appContext.getAssets().open("inc_bg2.png");
        Drawable localDrawable2 = Drawable.createFromStream(localInputStream2, null);
        localInputStream2.close();
        downClickLayout.setBackgroundDrawable(localDrawable2);
      }
      catch (IOException localIOException3)
      {
        localIOException3.printStackTrace();
      }
      TextView localTextView12 = (TextView)localView1.findViewById(getResourceId(appContext, 
        "other_operation", "id"));
      localTextView12.setText("还可以进行以下操作：");
      TextView localTextView13 = (TextView)localView1.findViewById(getResourceId(appContext, 
        "manage_app", "id"));
      manageButton = localTextView13;
      try
      {
        Bitmap localBitmap6 = BitmapFactory.decodeStream(appContext.getAssets().open("inc_btn_normal.png"));
        TextView localTextView14 = manageButton;
        BitmapDrawable localBitmapDrawable1 = new BitmapDrawable(localBitmap6);
        localTextView14.setBackgroundDrawable(localBitmapDrawable1);
      }
      catch (IOException localIOException4)
      {
        localIOException4.printStackTrace();
      }
      manageButton.setText("管理此应用");
      TextView localTextView15 = (TextView)localView1.findViewById(getResourceId(appContext, 
        "wifi_download", "id"));
      wifiButton = localTextView15;
      try
      {
        Bitmap localBitmap7 = BitmapFactory.decodeStream(appContext.getAssets().open("inc_btn_focus.png"));
        TextView localTextView16 = wifiButton;
        BitmapDrawable localBitmapDrawable2 = new BitmapDrawable(localBitmap7);
        localTextView16.setBackgroundDrawable(localBitmapDrawable2);
      }
      catch (IOException localIOException5)
      {
        localIOException5.printStackTrace();
      }
      wifiButton.setText("WiFi下下载");
      TextView localTextView17 = (TextView)localView1.findViewById(getResourceId(appContext, 
        "next_time", "id"));
      nextTimeButton = localTextView17;
      nextTimeButton.setText("下次再说");
      // Flags 9 is ANTI_ALIAS_FLAG (1) plus UNDERLINE_TEXT_FLAG (8), which underlines the
      // next-time text.
      nextTimeButton.getPaint().setFlags(9);
      ProgressBar localProgressBar = (ProgressBar)localView1.findViewById(getResourceId(appContext, 
        "app_progress", "id"));
      appProgress = localProgressBar;
      // For a download that is already running, the button starts with the pause icon and label,
      // and buttonMode is set to 1. If the asset fails, buttonMode stays 0.
      if (paramBoolean)
      {
        try
        {
          pauseButton.setImageBitmap(BitmapFactory.decodeStream(appContext.getAssets()
            .open("inc_pause.png")));
          uploadStatus.setText("暂停");
          buttonMode = 1;
        }
        catch (IOException localIOException6)
        {
        }
      }
      // The pause listener gets the running flag together with the info from packageInfoMap. The
      // other listeners get only the info, which may be null.
      pauseButton.setOnClickListener(new PauseClickListener(paramBoolean, localDownloadInfo));
      closeButton.setOnClickListener(new CloseClickListener(localDownloadInfo));
      manageButton.setOnClickListener(new ManageClickListener(localDownloadInfo));
      wifiButton.setOnClickListener(new WifiClickListener(localDownloadInfo));
      clickDownLayout.setOnClickListener(new DownClickListener());
      nextTimeButton.setOnClickListener(new NextTimeClickListener(localDownloadInfo));
      // Recommendations are laid out only when the list is non-empty. Otherwise the else branch
      // hides the "maybe" header.
      int k = recommendList.size();
      if (k > 0)
      {
        TextView localTextView18 = (TextView)localView1.findViewById(getResourceId(appContext, 
          "maybe", "id"));
        if (localTextView18 != null)
        {
          localTextView18.setVisibility(View.VISIBLE);
          localTextView18.setText("您可能还喜欢如下应用：");
        }
        // Collects one report line per recommendation that has a package name, joined with "\n",
        // so that they can be sent in a single call after the loop.
        String str2 = "";
        // At most four recommendations are shown
        int m = k > 4 ? 4 : k;
        // The install-button background is decoded once and the same drawable is shared by every
        // slot. If it cannot be loaded, the buttons keep their layout background.
        BitmapDrawable localBitmapDrawable3 = null;
        try
        {
          Bitmap localBitmap10 = BitmapFactory.decodeStream(appContext.getAssets().open("inc_setup_bg.png"));
          localBitmapDrawable3 = new BitmapDrawable(localBitmap10);
        }
        catch (IOException localIOException7)
        {
        }
        // Each iteration fills slot j + 1 by making its row visible and binding its logo, name,
        // status, install button and progress bar. The four cases differ only in the resource ids
        // they look up.
        for (int j = 0; j < m; j++)
        {
          switch (j)
          {
          case 0:
          {
            View localView18 = localView1.findViewById(getResourceId(appContext, 
              "recommend_lin1", "id"));
            localView18.setVisibility(View.VISIBLE);
            ImageView localImageView15 = (ImageView)localView1.findViewById(getResourceId(appContext, 
              "recommend_logo1", "id"));
            recommendLogo1 = localImageView15;
            if (localBitmap2 != null)
              recommendLogo1.setImageBitmap(localBitmap2);
            else
              recommendLogo1.setImageResource(android.R.drawable.sym_def_app_icon);
            int i7 = j + 1;
            String str12 = ((DownloadInfo)recommendList.get(j)).iconUrl;
            ImageView localImageView16 = recommendLogo1;
            loadIconAsync(i7, str12);
            TextView localTextView34 = (TextView)localView1.findViewById(getResourceId(appContext, 
              "recommend1", "id"));
            recommendName1 = localTextView34;
            TextView localTextView35 = recommendName1;
            String str13 = ((DownloadInfo)recommendList.get(j)).name;
            localTextView35.setText(str13);
            TextView localTextView36 = (TextView)localView1.findViewById(getResourceId(appContext, 
              "status1", "id"));
            recommendStatus1 = localTextView36;
            TextView localTextView37 = (TextView)localView1.findViewById(getResourceId(appContext, 
              "rec_install1", "id"));
            recommendInstall1 = localTextView37;
            if (localBitmapDrawable3 != null)
              recommendInstall1.setBackgroundDrawable(localBitmapDrawable3);
            recommendInstall1.setText("点击安装");
            ProgressBar localProgressBar5 = (ProgressBar)localView1.findViewById(getResourceId(appContext, 
              "recommend_pro1", "id"));
            recommendProgress1 = localProgressBar5;
            // The holder ties this slot's widgets to its DownloadInfo. The update methods later
            // find it by package name or download id.
            RecommendHolder localRecommendHolder = new RecommendHolder();
            DownloadInfo localDownloadInfo2 = (DownloadInfo)recommendList.get(j);
            localRecommendHolder.info = localDownloadInfo2;
            localRecommendHolder.logo = recommendLogo1;
            localRecommendHolder.statusText = recommendStatus1;
            localRecommendHolder.installButton = recommendInstall1;
            localRecommendHolder.progressBar = recommendProgress1;
            progressItems.add(localRecommendHolder);
            ImageView localImageView17 = recommendLogo1;
            View.OnClickListener localOnClickListener1 = recommendClickListener;
            localImageView17.setOnClickListener(localOnClickListener1);
            ((DownloadInfo)recommendList.get(j)).position = (j + 1);
            break;
          }
          case 1:
          {
            View localView15 = localView1.findViewById(getResourceId(appContext, 
              "recommend_lin2", "id"));
            localView15.setVisibility(View.VISIBLE);
            ImageView localImageView5 = (ImageView)localView1.findViewById(getResourceId(appContext, 
              "recommend_logo2", "id"));
            recommendLogo2 = localImageView5;
            if (localBitmap2 != null)
              recommendLogo2.setImageBitmap(localBitmap2);
            else
              recommendLogo2.setImageResource(android.R.drawable.sym_def_app_icon);
            int i1 = j + 1;
            String str3 = ((DownloadInfo)recommendList.get(j)).iconUrl;
            ImageView localImageView6 = recommendLogo2;
            loadIconAsync(i1, str3);
            TextView localTextView18b = (TextView)localView1.findViewById(getResourceId(appContext, 
              "recommend2", "id"));
            recommendName2 = localTextView18b;
            TextView localTextView19 = recommendName2;
            String str4 = ((DownloadInfo)recommendList.get(j)).name;
            localTextView19.setText(str4);
            TextView localTextView20 = (TextView)localView1.findViewById(getResourceId(appContext, 
              "status2", "id"));
            recommendStatus2 = localTextView20;
            TextView localTextView21 = (TextView)localView1.findViewById(getResourceId(appContext, 
              "rec_install2", "id"));
            recommendInstall2 = localTextView21;
            if (localBitmapDrawable3 != null)
              recommendInstall2.setBackgroundDrawable(localBitmapDrawable3);
            recommendInstall2.setText("点击安装");
            ProgressBar localProgressBar2 = (ProgressBar)localView1.findViewById(getResourceId(appContext, 
              "recommend_pro2", "id"));
            recommendProgress2 = localProgressBar2;
            RecommendHolder localRecommendHolder2 = new RecommendHolder();
            localRecommendHolder2.info = (DownloadInfo)recommendList.get(j);
            localRecommendHolder2.logo = recommendLogo2;
            localRecommendHolder2.statusText = recommendStatus2;
            localRecommendHolder2.installButton = recommendInstall2;
            localRecommendHolder2.progressBar = recommendProgress2;
            progressItems.add(localRecommendHolder2);
            recommendLogo2.setOnClickListener(recommendClickListener);
            ((DownloadInfo)recommendList.get(j)).position = (j + 1);
            break;
          }
          case 2:
          {
            View localView16 = localView1.findViewById(getResourceId(appContext, 
              "recommend_lin3", "id"));
            localView16.setVisibility(View.VISIBLE);
            ImageView localImageView8 = (ImageView)localView1.findViewById(getResourceId(appContext, 
              "recommend_logo3", "id"));
            recommendLogo3 = localImageView8;
            if (localBitmap2 != null)
              recommendLogo3.setImageBitmap(localBitmap2);
            else
              recommendLogo3.setImageResource(android.R.drawable.sym_def_app_icon);
            int i2 = j + 1;
            String str6 = ((DownloadInfo)recommendList.get(j)).iconUrl;
            ImageView localImageView9 = recommendLogo3;
            loadIconAsync(i2, str6);
            TextView localTextView24 = (TextView)localView1.findViewById(getResourceId(appContext, 
              "recommend3", "id"));
            recommendName3 = localTextView24;
            TextView localTextView25 = recommendName3;
            String str7 = ((DownloadInfo)recommendList.get(j)).name;
            localTextView25.setText(str7);
            TextView localTextView26 = (TextView)localView1.findViewById(getResourceId(appContext, 
              "status3", "id"));
            recommendStatus3 = localTextView26;
            TextView localTextView27 = (TextView)localView1.findViewById(getResourceId(appContext, 
              "rec_install3", "id"));
            recommendInstall3 = localTextView27;
            if (localBitmapDrawable3 != null)
              recommendInstall3.setBackgroundDrawable(localBitmapDrawable3);
            recommendInstall3.setText("点击安装");
            ProgressBar localProgressBar3 = (ProgressBar)localView1.findViewById(getResourceId(appContext, 
              "recommend_pro3", "id"));
            recommendProgress3 = localProgressBar3;
            RecommendHolder localRecommendHolder3 = new RecommendHolder();
            localRecommendHolder3.info = (DownloadInfo)recommendList.get(j);
            localRecommendHolder3.logo = recommendLogo3;
            localRecommendHolder3.statusText = recommendStatus3;
            localRecommendHolder3.installButton = recommendInstall3;
            localRecommendHolder3.progressBar = recommendProgress3;
            progressItems.add(localRecommendHolder3);
            recommendLogo3.setOnClickListener(recommendClickListener);
            ((DownloadInfo)recommendList.get(j)).position = (j + 1);
            break;
          }
          case 3:
          {
            View localView17 = localView1.findViewById(getResourceId(appContext, 
              "recommend_lin4", "id"));
            localView17.setVisibility(View.VISIBLE);
            ImageView localImageView12 = (ImageView)localView1.findViewById(getResourceId(appContext, 
              "recommend_logo4", "id"));
            recommendLogo4 = localImageView12;
            if (localBitmap2 != null)
              recommendLogo4.setImageBitmap(localBitmap2);
            else
              recommendLogo4.setImageResource(android.R.drawable.sym_def_app_icon);
            int i4 = j + 1;
            String str9 = ((DownloadInfo)recommendList.get(j)).iconUrl;
            ImageView localImageView13 = recommendLogo4;
            loadIconAsync(i4, str9);
            TextView localTextView30 = (TextView)localView1.findViewById(getResourceId(appContext, 
              "recommend4", "id"));
            recommendName4 = localTextView30;
            TextView localTextView31 = recommendName4;
            String str10 = ((DownloadInfo)recommendList.get(j)).name;
            localTextView31.setText(str10);
            TextView localTextView32 = (TextView)localView1.findViewById(getResourceId(appContext, 
              "status4", "id"));
            recommendStatus4 = localTextView32;
            TextView localTextView33 = (TextView)localView1.findViewById(getResourceId(appContext, 
              "rec_install4", "id"));
            recommendInstall4 = localTextView33;
            if (localBitmapDrawable3 != null)
              recommendInstall4.setBackgroundDrawable(localBitmapDrawable3);
            recommendInstall4.setText("点击安装");
            ProgressBar localProgressBar4 = (ProgressBar)localView1.findViewById(getResourceId(appContext, 
              "recommend_pro4", "id"));
            recommendProgress4 = localProgressBar4;
            RecommendHolder localRecommendHolder4 = new RecommendHolder();
            localRecommendHolder4.info = (DownloadInfo)recommendList.get(j);
            localRecommendHolder4.logo = recommendLogo4;
            localRecommendHolder4.statusText = recommendStatus4;
            localRecommendHolder4.installButton = recommendInstall4;
            localRecommendHolder4.progressBar = recommendProgress4;
            progressItems.add(localRecommendHolder4);
            recommendLogo4.setOnClickListener(recommendClickListener);
            ((DownloadInfo)recommendList.get(j)).position = (j + 1);
            break;
          }
          default:
            break;
          }
          // Only recommendations with a non-empty package name are registered in packageInfoMap
          // and reported. One with an empty name is still displayed.
          if ((j < 4) && (((DownloadInfo)recommendList.get(j)).packageName != null)
              && (!((DownloadInfo)recommendList.get(j)).packageName.equals("")))
          {
            // Registering under its package name lets later package-based lookups find this
            // recommendation's info, and it overwrites any entry with the same key.
            GetuiExtService.packageInfoMap.put(((DownloadInfo)recommendList.get(j)).packageName, recommendList.get(j));
            if (str2.equals(""))
              str2 = GetuiExtService.buildActionReport((DownloadInfo)recommendList.get(j), 1, false);
            else
              str2 = str2 + "\n" + GetuiExtService.buildActionReport((DownloadInfo)recommendList.get(j), 1, false);
          }
        }
        // The combined report is sent once with type "3", and only when at least one
        // recommendation was registered.
        if (!str2.equals(""))
          GetuiExtService.sendReport(str2, "3");
      }
      else
      {
        TextView localTextView28 = (TextView)localView1.findViewById(getResourceId(appContext, 
          "maybe", "id"));
        localTextView28.setVisibility(View.GONE);
      }
    }
    return localView1;
  }

  /**
   * The arguments are a download id, a progress percentage and a file path. The download's info is
   * looked up by id, and its name is compared with the launching Intent's "name" to decide whether
   * the event belongs to the main app or to a recommendation. It does nothing if no popup exists
   * or the id is unknown.
   */
  public static void updateProgress(int paramInt1, int paramInt2, String paramString)
  {
    if (launchIntent == null)
      return;
    DownloadInfo localDownloadInfo1 = (DownloadInfo)GetuiExtService.downloadInfoMap.get(paramInt1);
    String str = launchIntent.getStringExtra("name");
    if (localDownloadInfo1 == null)
      return;
    // For a recommendation, the first holder with the same package name is updated. Recording the
    // download id here is what lets updateTaskState find this holder later.
    if (!localDownloadInfo1.name.equals(str))
    {
      Iterator localIterator = progressItems.iterator();
      while (localIterator.hasNext())
      {
        RecommendHolder localRecommendHolder = (RecommendHolder)localIterator.next();
        if ((localDownloadInfo1.packageName != null) && localDownloadInfo1.packageName.equals(localRecommendHolder.info.packageName))
        {
          localRecommendHolder.progressBar.setProgress(paramInt2);
          localRecommendHolder.downloadId = paramInt1;
          // At 100 the holder moves to state 3, stores the file path and shows the install label.
          // Values below 100 move only the progress bar.
          if (paramInt2 == 100)
          {
            localRecommendHolder.state = 3;
            localRecommendHolder.filePath = paramString;
            localRecommendHolder.statusText.setText("安装");
          }
          return;
        }
      }
      return;
    }
    // For the main app the bar and installFilePath are updated on every call. At exactly 100 the
    // button switches to the install icon and buttonMode 3, which is left unchanged if the asset
    // cannot be opened.
    appProgress.setProgress(paramInt2);
    installFilePath = paramString;
    if (paramInt2 == 100)
    {
      try
      {
        pauseButton.setImageBitmap(BitmapFactory.decodeStream(appContext.getAssets().open("inc_setup.png")));
        uploadStatus.setText("安装");
        buttonMode = 3;
      }
      catch (IOException localIOException1)
      {
      }
    }
  }

  /**
   * Asks the download component to pause the task with the given id. The broadcast is sent even
   * when the info is null, but the action is reported only when it is present: code 8 when the
   * flag is true and 6 when it is false.
   */
  public static void sendPauseBroadcast(int paramInt, DownloadInfo paramDownloadInfo, boolean paramBoolean)
  {
    Intent localIntent = new Intent("com.igexin.download.action.notify.click");
    localIntent.putExtra("action", "pause");
    localIntent.putExtra("id", paramInt);
    appContext.sendBroadcast(localIntent);
    if (paramDownloadInfo != null)
    {
      if (paramBoolean)
      {
        GetuiExtService.reportAction(paramDownloadInfo, 8, paramBoolean);
        return;
      }
      GetuiExtService.reportAction(paramDownloadInfo, 6, paramBoolean);
      return;
    }
  }

  /**
   * The id is checked against the main task first. There, "pause" gives buttonMode 2 with the
   * start icon, and any other state string gives mode 1 with the pause icon.
   */
  public static void updateTaskState(int paramInt, String paramString)
  {
    if (taskId == paramInt)
    {
      try
      {
        if ("pause".equals(paramString))
        {
          buttonMode = 2;
          pauseButton.setImageBitmap(BitmapFactory.decodeStream(appContext.getAssets().open("inc_start.png")));
          uploadStatus.setText("继续");
        }
        else
        {
          buttonMode = 1;
          uploadStatus.setText("暂停");
          pauseButton.setImageBitmap(BitmapFactory.decodeStream(appContext.getAssets().open("inc_pause.png")));
        }
      }
      catch (IOException localIOException1)
      {
      }
    }
    else
    {
      // For any other id, every holder with that download id is updated: "pause" gives state 2,
      // and anything else gives state 1 with the downloading label. Holders whose download id was
      // never recorded by updateProgress do not match.
      Iterator localIterator = progressItems.iterator();
      while (localIterator.hasNext())
      {
        RecommendHolder localRecommendHolder = (RecommendHolder)localIterator.next();
        if (localRecommendHolder.downloadId != paramInt)
          continue;
        if ("pause".equals(paramString))
        {
          localRecommendHolder.state = 2;
          localRecommendHolder.statusText.setText("暂停");
          continue;
        }
        localRecommendHolder.state = 1;
        localRecommendHolder.statusText.setText("正在下载");
      }
    }
  }

  /**
   * Broadcasts an install request carrying the file path, the download id and
   * IncrementConstants.verifyCode. When info is present it reports code 6 if the flag is true and
   * 5 if it is false.
   */
  private static void sendInstallBroadcast(int paramInt, String paramString, DownloadInfo paramDownloadInfo, boolean paramBoolean){
    Intent localIntent = new Intent("com.igexin.increment");
    localIntent.putExtra("action", "install");
    localIntent.putExtra("filepath", paramString);
    localIntent.putExtra("downloadId", paramInt);
    localIntent.putExtra("verifyCode", IncrementConstants.verifyCode);
    appContext.sendBroadcast(localIntent);
    if (paramDownloadInfo != null)
      if (paramBoolean)
        GetuiExtService.reportAction(paramDownloadInfo, 6, paramBoolean);
      else
        GetuiExtService.reportAction(paramDownloadInfo, 5, paramBoolean);

  }

  /**
   * When the flag is true, the file's checksum from FileChecksum.compute must equal either the
   * patch checksum or the full-file checksum. Otherwise a toast is shown and no install is
   * requested. When the flag is false, the install broadcast is sent without a check. In both
   * cases the download's notification is cancelled, for example id 5 gives notification id 5 << 11
   * = 10240.
   */
  static void installDownloaded(Context paramContext, int paramInt, String paramString, DownloadInfo paramDownloadInfo, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      String str = paramDownloadInfo.packageName;
      // The downloaded file must match one of the expected checksums before it is installed
      String str1 = FileChecksum.compute(paramString);
      if (!str1.equals(paramDownloadInfo.patchChecksum) && !str1.equals(paramDownloadInfo.fileChecksum))
      {
        Toast.makeText(paramContext, "安装包信息缺失，下次再试试！", Toast.LENGTH_LONG).show();
      }
      else
      {
        sendInstallBroadcast(paramInt, paramString, paramDownloadInfo, paramBoolean);
      }
    }
    else
    {
      sendInstallBroadcast(paramInt, paramString, paramDownloadInfo, paramBoolean);
    }
    // Notification ids are the download id shifted left by 11
    int i = paramInt << 11;
    ((NotificationManager)paramContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(i);
  }

  /**
   * Resolves the package's launcher Intent through the PackageManager and starts it from
   * appContext.
   */
  public static void launchApp(String paramString){
    Intent localIntent = appContext.getPackageManager().getLaunchIntentForPackage(paramString);
    appContext.startActivity(localIntent);
  }

  /**
   * Fetches and decodes an image over HTTP with a 6000 ms connect timeout and caching turned off.
   * It returns null on any exception, and BitmapFactory also yields null for data it cannot
   * decode.
   */
  public static Bitmap downloadBitmap(String paramString){
    Bitmap localObject = null;
    HttpURLConnection localHttpURLConnection = null;
    InputStream localInputStream = null;
    try
    {
      localHttpURLConnection = (HttpURLConnection)new URL(paramString).openConnection();
      localHttpURLConnection.setConnectTimeout(6000);
      localHttpURLConnection.setDoInput(true);
      localHttpURLConnection.setUseCaches(false);
      localInputStream = localHttpURLConnection.getInputStream();
      Bitmap localBitmap = BitmapFactory.decodeStream(localInputStream);
      return localBitmap;
    }
    catch (Exception localException)
    {
    }
    finally
    {
      // The finally block runs after the successful return as well, so the stream is closed and
      // the connection dropped on every path.
      if (localInputStream != null)
      {
        try
        {
          localInputStream.close();
        }
        catch (IOException localIOException)
        {
        }
      }
      if (localHttpURLConnection != null)
        localHttpURLConnection.disconnect();
    }
    return localObject;
  }

  /**
   * Asks the download component to resume the task with the given id. When info is present it
   * reports code 9 if the flag is true and 7 if it is false.
   */
  public static void sendRunBroadcast(int paramInt, DownloadInfo paramDownloadInfo, boolean paramBoolean)
  {
    Intent localIntent = new Intent("com.igexin.download.action.notify.click");
    localIntent.putExtra("action", "run");
    localIntent.putExtra("id", paramInt);
    appContext.sendBroadcast(localIntent);
    if (paramDownloadInfo != null)
    {
      if (paramBoolean)
      {
        GetuiExtService.reportAction(paramDownloadInfo, 9, paramBoolean);
        return;
      }
      GetuiExtService.reportAction(paramDownloadInfo, 7, paramBoolean);
      return;
    }
  }

  /**
   * Starts an IconLoadTask for the URL and slot, with 0 for the main logo and 1 to 4 for the
   * recommendation slots, executed with an empty argument array.
   */
  private static void loadIconAsync(int paramInt, String paramString)
  {
    IconLoadTask localIconLoadTask = new IconLoadTask(paramString, paramInt);
    Void[] arrayOfVoid = new Void[0];
    localIconLoadTask.execute(arrayOfVoid);
  }

  /**
   * Called with a package name. If it matches the launching Intent's "pkgname", the main button
   * shows the open icon and buttonMode becomes 4. Otherwise every holder with that package moves
   * to state 4 with the open label. Nothing happens while no popup has been built.
   */
  public static void updateOpenState(String paramString){
    if (launchIntent != null){
      String str = launchIntent.getStringExtra("pkgname");
      try
      {
        if (paramString.equals(str))
        {
          pauseButton.setImageBitmap(BitmapFactory.decodeStream(appContext.getAssets().open("inc_open.png")));
          uploadStatus.setText("打开");
          buttonMode = 4;
        }else{
          Iterator localIterator = progressItems.iterator();
          while (localIterator.hasNext()){
            RecommendHolder localRecommendHolder = (RecommendHolder)localIterator.next();
            if (paramString.equals(localRecommendHolder.info.packageName)){
              localRecommendHolder.statusText.setText("打开");
              localRecommendHolder.state = 4;
            }
          }
        }
      }catch (IOException localIOException){
        // If the open icon cannot be loaded, the method returns and buttonMode keeps its previous
        // value.
        return;
      }

    }

    return;
  }
  }
