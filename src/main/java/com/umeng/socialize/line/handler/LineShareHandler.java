package com.umeng.socialize.line.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.m;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.common.b_2;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.line.media.LineShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.ae;
import com.umeng.socialize.utils.c;
import com.umeng.socialize.utils.j;

import java.io.File;
import java.util.List;

/**
 * 只处理文本及单张图片的分享
 */
public class LineShareHandler extends ae {
    /**
     * Matched as a substring of both the package name and the activity class name of each resolved
     * share target.
     */
    private static final String LINE_PACKAGE = "jp.naver.line.android";
    private static final String TAG = LineShareHandler.class.getSimpleName();

    public LineShareHandler(Context context) {
        super(context);
    }

    /**
     * Builds the platform entry and stores it in G, so the click listener can pass it back in
     * later.
     */
    @Override
    protected com.umeng.socialize.bean.a_2 a() {
        String showWord = b_2.a(D, "line_showword");
        int idIcon = b_2.a(D, b_2.a_2.DRAWABLE, "umeng_socialize_line");
        int iconGray = b_2.a(D, b_2.a_2.DRAWABLE, "umeng_socialize_line_gray");
        G = new com.umeng.socialize.bean.a_2("line", showWord, idIcon);
        G.d = iconGray;
        // The listener rebinds D and ae.B before each share, so this handler always works on the
        // latest content.
        G.k = new LineClickListener(this);
        return G;
    }

    @Override
    public void a(Activity activity, SocializeListeners.UMAuthListener listener) {

    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Without the client installed, only a hint is shown and no share is attempted.
     */
    @Override
    protected void a(com.umeng.socialize.bean.a_2 config, n shareContent,
                        SocializeListeners.SnsPostListener buttonClickListener) {

        m.e(h.LINE);

        C.b(buttonClickListener);
        if (b()) {
            c();
        } else {
            String clientHint = b_2.a(D, "line_no_client");
            Toast.makeText(D, clientHint, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean b()
    {
        return c.a(LINE_PACKAGE, D);
    }

    /**
     * Returns true only after the share intent has been started. Empty content, no match among the
     * resolved targets, or no resolved targets at all gives false.
     */
    @Override
    public boolean c() {
        // Content must be loaded first: the MIME type below depends on whether F is set.
        loadShareContent();
        boolean result = false;
        if (!hasShareContent()) {
            return result;
        }
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (F != null) {
            shareIntent.setType("image/*");
        } else {
            shareIntent.setType("text/*");
        }
        PackageManager pm = D.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        if (!activityList.isEmpty()) {
            boolean found = false;
            for (final ResolveInfo app : activityList) {
                if ((app.activityInfo.packageName.toLowerCase().contains(LINE_PACKAGE) ||
                        app.activityInfo.name.toLowerCase().contains(LINE_PACKAGE))) {

                	// When an image path exists, only the stream is attached and the text in E is
                	// not sent with it.
                	String extraContent = getImagePath();
                	if(!TextUtils.isEmpty(extraContent)){
                		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(extraContent)));
                	}else{
                		 shareIntent.putExtra(Intent.EXTRA_TEXT, E);
                	}
                	
                   
                    final ActivityInfo activityInfo = app.activityInfo;
                    shareIntent.setPackage(activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            // Stops here without calling a(true), so nothing is recorded when no target matches.
            if (!found)
                return false;
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            D.startActivity(shareIntent);
            result = true;
            a(true);
        }else{
            j.e(TAG, "don't scan package name...");
        }
        return result;
    }

    /**
     * Uses the text after the first dot, so "a.b.png" yields "b.png". A name that starts or ends
     * with a dot, or has no dot, never matches.
     */
    private boolean hasSupportedExtension(String fileName) {
        boolean result = false;

        int dotIndex = fileName.indexOf(".");
        if (dotIndex > 0 && dotIndex < fileName.length() - 1) {
            String ext = fileName.substring(dotIndex + 1);
            for (String str : com.umeng.socialize.common.a_2.m) {
                if (ext.equals(str)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns null when F is not a UMImage. Otherwise it returns the image's local path, which is
     * re-saved with an extension when the current one is not in the supported list.
     */
    private String getImagePath(){
    	
    	String result = null;
    	
    	if(F != null && F instanceof UMImage){
    		UMImage image = (UMImage) F;
    		// Calls o() first when n() is false, before k() is read.
    		if(!image.n()){
    			image.o();
    		}
    		result = image.k();
    		if(!hasSupportedExtension(result)) {
    			result = saveScaledImage(result, com.umeng.socialize.common.a_2.a(image.g_()));
            }
    	}
    	
    	return result;
    }
    
    private boolean hasShareContent() {
        // Either text or an image is enough. An image alone is shared without text.
        return !TextUtils.isEmpty(E) || (F != null && F instanceof UMImage);
    }
    
    /**
     * A LineShareContent wrapper is unpacked into its own text and media, replacing what B gave.
     */
    private void loadShareContent() {
        E = B.d();
        F = B.a();

        if(F instanceof LineShareContent) {
            LineShareContent lineShareContent = (LineShareContent) F;
            E = lineShareContent.k();
            F = lineShareContent.l();
        }
    }
    @Override
    protected void a(boolean share) {
    	com.umeng.socialize.utils.n.a(D, B.c, E, F, h.LINE.toString());
    }

    @Override
    public int g() {
        return 10101;
    }

    /**
     * Appends ext to the path, for example "/x/img" with "png" gives "/x/img.png". If the bitmap
     * cannot be read, the original path is returned unchanged.
     */
    private String saveScaledImage(String path, String ext) {
        String result = path;
        Bitmap bitmap = com.umeng.socialize.utils.a_2.b(path);
        String filename = result + "." + ext;
        if (bitmap != null) {
            result = com.umeng.socialize.utils.a_2.c(filename);
            com.umeng.socialize.utils.a_2.a(result, bitmap);
            // Recycled only after it has been written, since a() above still needs the pixels.
            bitmap.recycle();
        }

        return result;
    }
}
