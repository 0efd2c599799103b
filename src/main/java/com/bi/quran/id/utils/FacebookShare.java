/*
 * Wraps a Facebook ShareDialog for posting a link with a title and description. The nested Builder
 * creates the FacebookShare, and with it the dialog, up front, then collects content on a
 * ShareLinkContent builder whose URL is fixed in its constructor. show() builds and displays the
 * content only when ShareDialog.canShow allows link content. registerCallback attaches a result
 * callback to the dialog through this instance's CallbackManager, which getCallback exposes.
 */
package com.bi.quran.id.utils;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class FacebookShare {

    CallbackManager callback = CallbackManager.Factory.create();
    ShareDialog dialog;
    Activity activity;

    public static class Builder{

        FacebookShare fs;
        ShareLinkContent.Builder content;
        public Builder(Activity activity){
            fs = new FacebookShare(activity);
            content = new ShareLinkContent.Builder();
            content.setContentUrl(Uri.parse("http://developers.facebook.com/android"));
        }

        public Builder setContentTitle(String title){
            content.setContentTitle(title);
            return this;
        }

        public Builder setContentDescription(String desc){
            content.setContentDescription(desc);
            return this;
        }

        public Builder registerCallback(FacebookCallback<Sharer.Result> resultCallback){
            fs.registerCallback(resultCallback);
            return this;
        }

        /**
         * Returns the instance even when the dialog could not be shown, so the caller still gets
         * its CallbackManager.
         */
        public FacebookShare show(){
            if(ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent share = content.build();
                fs.show(share);
            }
            return fs;
        }
    }

    public FacebookShare(Activity activity) {
        dialog = new ShareDialog( activity );
        this.activity = activity;
    }

    private void registerCallback(FacebookCallback<Sharer.Result> resultCallback){
        dialog.registerCallback(callback,resultCallback);
    }

    private void show(ShareLinkContent content){
        dialog.show(content);
    }

    public CallbackManager getCallback() {
        return callback;
    }
}
