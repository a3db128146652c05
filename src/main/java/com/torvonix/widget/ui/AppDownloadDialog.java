/*
 * Base for the plugin dialog. The constructor chooses once between an uninstall offer and a
 * download offer, depending on whether the category's plugin package is available and is not this
 * app itself. showDialog builds a single-button, non-cancelable alert from that choice.
 * AppDownloadConfirmListener reads installed, context and category from here. The confirm and
 * back-key paths end in the subclass callbacks onConfirmed and onCancelled.
 */
package com.torvonix.widget.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torvonix.widget.common.PluginLookup;
import com.torvonix.widget.common.ResStrings;
import com.torvonix.widget.util.VersionInfo;

public abstract class AppDownloadDialog
{
    abstract void onConfirmed();

    abstract void onCancelled();

    Context context;
    String category;

    private String message;
    private String positiveLabel;
    private DialogInterface.OnKeyListener keyListener = new AppDownloadKeyListener(this);

    /**
     * Set only in the constructor here, so installing or removing the package while the dialog is
     * open does not change what the button does.
     */
    boolean installed;
    
    public AppDownloadDialog(Context context, String category)
    {
        this.context = context;
        this.category = category;

        String appname = this.context.getString(PluginLookup.getNameResId(this.category));
        String pkgname = PluginLookup.getPluginPackage(this.category);
        // The second test keeps this app from offering to uninstall itself when the category maps
        // to its own package.
        if (VersionInfo.isPackageAvailable(this.context, pkgname)
                && !this.context.getPackageName().equals(pkgname))
        {
            // The app name is passed as both format arguments of the message string.
            message = this.context.getString(ResStrings.installedMessage, appname, appname);
            positiveLabel = this.context.getString(ResStrings.uninstall);
            installed = true;
        }
        else
        {
            message = this.context.getString(ResStrings.downloadMessage, appname, appname);
            positiveLabel = this.context.getString(ResStrings.download);
            installed = false;
        }
    }

    public final void showDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(context.getString(ResStrings.copyrightTitle));
        builder.setOnKeyListener(keyListener);
        builder.setPositiveButton(positiveLabel, new AppDownloadConfirmListener(this));
        // Because it is not cancelable, back and outside touches do not close the alert on their
        // own; back reaches the key listener, which dismisses it and calls onCancelled.
        builder.setCancelable(false);

        AlertDialog alert = builder.create();
        alert.show();
    }
}
