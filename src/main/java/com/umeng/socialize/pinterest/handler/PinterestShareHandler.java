package com.umeng.socialize.pinterest.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.j;
import com.umeng.socialize.bean.m;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.common.b_2;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.pinterest.media.PinterestShareContent;
import com.umeng.socialize.sso.ae;
import com.umeng.socialize.utils.c;

import java.io.File;

/**
 * 通过Pinterest客户端的Pin It功能分享
 */
public class PinterestShareHandler extends ae {
    private static final String TAG = "UMPinterestHandler";

    private String imageUrl;
    private Uri imageUri;
    private String partnerId;
    private String sourceName = "Pinterest";
    private static final String ACTION_PIN_IT = "com.pinterest.action.PIN_IT";
    private static final String EXTRA_IMAGE = "com.pinterest.EXTRA_IMAGE";
    private static final String EXTRA_URI = "com.pinterest.EXTRA_URI";
    private static final String EXTRA_DESCRIPTION = "com.pinterest.EXTRA_DESCRIPTION";
    private static final String EXTRA_URL = "com.pinterest.EXTRA_URL";
    private static final String EXTRA_PARTNER_ID = "com.pinterest.EXTRA_PARTNER_ID";
    private static final String EXTRA_PARTNER_PACKAGE = "com.pinterest.EXTRA_PARTNER_PACKAGE";
    
    /**
     * @param context 上下文对象
     * @param partnerId Pinterest开发者账号
     */
    public PinterestShareHandler(Context context, String partnerId) {
        super(context);
        this.partnerId = partnerId;
        assert D != null;
    }

    @Override
    protected com.umeng.socialize.bean.a_2 a() {
        int icon = b_2.a(D, b_2.a_2.DRAWABLE, "umeng_socialize_pinterest");
        int iconGray = b_2.a(D, b_2.a_2.DRAWABLE, "umeng_socialize_pinterest_gray");
        G = new com.umeng.socialize.bean.a_2("pinterest", sourceName,icon);
        G.d = iconGray;
        G.k = new PinterestClickListener(this);
        return G;
    }

    @Override
    public void a(Activity activity, SocializeListeners.UMAuthListener authListener) {
    }
    
    @Override
    public void a(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void a(com.umeng.socialize.bean.a_2 mConfig, n content, SocializeListeners.SnsPostListener buttonClickListener) {
        
        // Null content is treated the same as a missing client and only shows the toast.
        if (b() && content != null) {
        	m.e(h.PINTEREST); 
            prepareShareContent(content);
            C.b(buttonClickListener);
            // Records the share only when the intent was actually started.
            if(c()) {
                a(true);
            }
        } else if(D != null) {
            Toast.makeText(D, "未安装Pinterest客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When the message comes from the SHAKE path, the text and media are taken from the message in
     * B.p(). Otherwise they come from the content itself.
     */
    private void prepareShareContent(n content) {
        B = content;
        UMShareMsg msg = B.p();
        if(msg != null  && B.j() == j.SHAKE) {
            E = msg.a;
            F = msg.a();
        } else {
            E = content.d();
            F = content.a();
        }

        if(F instanceof PinterestShareContent) {
            PinterestShareContent shareContent = (PinterestShareContent) F;
            F = shareContent.d();
        }

        // A remote image is sent as a URL. A local image is sent as a file Uri after o() has
        // prepared its path.
        if (F instanceof UMImage) {
            // 判断是url还是图片
            if (F.d_()) {
                imageUrl = F.e_();

            } else {
                UMImage image = (UMImage) F;
                image.o();
                String imgPath = image.k();
                imageUri = Uri.fromFile(new File(imgPath));
            }

        } else {
            // Non-image media gives only a warning. imageUrl and imageUri keep any earlier values,
            // so c() may still send a previous image.
            Toast.makeText(D, "Pinterest只支持有图的分享", Toast.LENGTH_SHORT).show();
            com.umeng.socialize.utils.j.b("","#### Pinterest只支持有图的分享");
        }
    }


    /**
     * Requires a versionCode above 16 as well as the check in c.a. A missing package counts as not
     * installed.
     */
    @Override
    public boolean b() {
        PackageManager pm = D.getPackageManager();
        boolean installed = false;
        try {
            PackageInfo info = pm.getPackageInfo("com.pinterest", 0);
            installed = (info != null && info.versionCode>16 && c.a("com.pinterest", D));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return installed;
    }

    @Override
    public boolean c() {
        boolean isSuccess = false;
        Intent intent = new Intent();
        intent.setAction(ACTION_PIN_IT);

        // either imageUrl or imageUri is required
        boolean validImage = false;
        // The URL takes priority. imageUri is used only when no URL has been set.
        if (!TextUtils.isEmpty(imageUrl)) {
            intent.putExtra(EXTRA_IMAGE, imageUrl);
            validImage = true;
        } else if (imageUri != null) {
            intent.putExtra(EXTRA_URI, imageUri);
            validImage = true;
        }


        if (!validImage) {
            com.umeng.socialize.utils.j.c("UMPinterestHandler",
                    "imageUrl and/or imageUri cannot be null! " +
                            "Did you call setImageUrl(String) or setImageUri(Uri)?");
        } else {
            if (TextUtils.isEmpty(partnerId)) {
                com.umeng.socialize.utils.j.b("UMPinterestHandler",
                        "partnerId cannot be null! Did you call setPartnerId?");
            } else {
                intent.putExtra(EXTRA_PARTNER_ID, partnerId);

                // When v is empty, no EXTRA_URL is added, and only a warning is logged if there is
                // no image URL either.
                if (TextUtils.isEmpty(v)) {
                    if (TextUtils.isEmpty(imageUrl)) {
                        com.umeng.socialize.utils.j.c("UMPinterestHandler",
                                "url cannot be null! Did you call setTargetUrl?");
                    }
                } else if (!TextUtils.isEmpty(v)) {
                    intent.putExtra(EXTRA_URL, v);
                } else if (!TextUtils.isEmpty(imageUrl)) {
                    // default to the image url for the Pin.
                    intent.putExtra(EXTRA_URL, imageUrl);
                }

                // optional field
                if (TextUtils.isEmpty(E)) {
                    com.umeng.socialize.utils.j.c("UMPinterestHandler","escription is null. You can optionally set " +
                            "it with setDescription.");
                } else {
                    intent.putExtra(EXTRA_DESCRIPTION, E);
                    com.umeng.socialize.utils.j.c("UMPinterestHandler", "### 内容  : " + E);
                }

                // The caller's package is always sent together with the partner id.
                intent.putExtra(EXTRA_PARTNER_PACKAGE, D.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    // isSuccess stays false if no activity handles PIN_IT.
                    D.startActivity(intent);
                	isSuccess = true;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return isSuccess;
    }

    @Override
    protected void a(boolean share) {
        // The media type is read from m.o() rather than fixed to Pinterest.
        h mediaType = m.o();
        if(share) {
            com.umeng.socialize.utils.n.a(D, B.c, E, F, mediaType.toString());
        }
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    public int g() {
        return h.PINTEREST.c();
    }

}
