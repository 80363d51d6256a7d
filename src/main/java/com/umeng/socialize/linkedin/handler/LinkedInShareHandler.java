package com.umeng.socialize.linkedin.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.m;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.common.b_2;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.ae;
import com.umeng.socialize.utils.c;
import com.umeng.socialize.utils.j;

import java.util.List;

public class LinkedInShareHandler extends ae {
    /**
     * Matched as a substring of both the package name and the activity name of each share target.
     */
    private static final String LINKEDIN_PACKAGE = "com.linkedin.android";
    private static final String TAG = LinkedInShareHandler.class.getSimpleName();

    public LinkedInShareHandler(Context context) {
        super(context);
    }

    @Override
    protected com.umeng.socialize.bean.a_2 a() {
        String showWord = b_2.a(D, "linkedin_showword");
        int idIcon = b_2.a(D, b_2.a_2.DRAWABLE, "umeng_socialize_linkedin");
        int iconGray = b_2.a(D, b_2.a_2.DRAWABLE, "umeng_socialize_linkedin_gray");
        G = new com.umeng.socialize.bean.a_2("linkedin", showWord, idIcon);
        G.d = iconGray;
        G.k = new LinkedInClickListener(this);
        return G;
    }

    @Override
    public void a(Activity activity, SocializeListeners.UMAuthListener authListener) {

    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {

    }

    /**
     * When the client is missing, only a toast is shown and the listener registered through C
     * still stays set.
     */
    @Override
    protected void a(com.umeng.socialize.bean.a_2 config, n shareContent,
            SocializeListeners.SnsPostListener buttonClickListener) {
    	
        m.e(h.LINKEDIN);
        C.b(buttonClickListener);
        if (b()) {
            c();
        } else {
            String clientHint = b_2.a(D, "linkedin_no_client");
            Toast.makeText(D, clientHint, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean b() {
        return c.a(LINKEDIN_PACKAGE, D);
    }

    /**
     * Text only: without text a hint is shown and false is returned, even if media is present.
     */
    @Override
    public boolean c() {
    	loadShareText();
    	boolean result = false;
    	
        if(!hasShareText()){
        	String hint = b_2.a(D, "linkedin_content");
        	Toast.makeText(D, hint, Toast.LENGTH_SHORT).show();
        	return result;
        }
        
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        PackageManager pm = D.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        if (!activityList.isEmpty()) {
            boolean found = false;
            for (final ResolveInfo app : activityList) {
            	if ((app.activityInfo.packageName.toLowerCase().contains(LINKEDIN_PACKAGE) ||
                        app.activityInfo.name.toLowerCase().contains(LINKEDIN_PACKAGE))) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, E);
                    final ActivityInfo activityInfo = app.activityInfo;
                    shareIntent.setPackage(activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            // Returns before the listener call on m.b(), so no callback fires when no target
            // matches.
            if (!found)
                return false;
            // The SnsPostListener callback is made before the activity starts, and a(true) then
            // reports status 200 right away. That report does not wait for the share to finish in
            // the client.
            m.b().b(SocializeListeners.SnsPostListener.class);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            D.startActivity(shareIntent);
            result = true;
            a(true);
        }else{
            j.e(TAG, "don't scan package name...");
        }
        return result;
    }

    private boolean hasShareText(){
    	return !TextUtils.isEmpty(E);
    }
    
    /**
     * SimpleShareContent supplies its own text. Any other media falls back to the text from B.d().
     */
    private void loadShareText(){
    	UMediaObject media = B.a();
    	if (media instanceof SimpleShareContent) {
            SimpleShareContent simpleShareContent = (SimpleShareContent) media;
            E = simpleShareContent.k();
        } else {
            E = B.d();
        }
    }
    
    @Override
    protected void a(boolean share) {
    	com.umeng.socialize.utils.n.a(D, B.c, E, null, h.LINKEDIN.toString());
    	// The 200 is sent for every started share, whatever the client later does.
    	m.b().a(SocializeListeners.SnsPostListener.class, h.LINKEDIN, 200, B);
    }

    @Override
    public int g() {
        return 10097;
    }
}
