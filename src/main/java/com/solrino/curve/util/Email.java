/*
 * Static helpers that open the device's mail or sharing apps by building an Intent and starting it
 * from the given Activity. Each method catches any exception from building or starting the intent
 * and passes it to L.e, so a missing handler never reaches the caller. All but the first wrap the
 * intent in a chooser titled Choose Email Client, and the MIME type set on each intent decides
 * which apps are offered.
 */
package com.solrino.curve.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solrino.curve.global.L;

import java.io.File;

public class Email
{
    public static void sendText(Activity activity, String mailTo)
    {
        try
        {
            // ACTION_SENDTO with a mailto: URI limits the match to apps that handle mailto links,
            // and no chooser is shown, so Android resolves the handler itself.
            Uri uri      = Uri.parse("mailto:" + mailTo);
            Intent it    = new Intent(Intent.ACTION_SENDTO, uri);
            activity.startActivity(it);
        }
        catch(Exception e)
        {
            L.e(e);
        }
    }

    public static void sendText(Activity activity, String mailTo, String body)
    {
        try
        {
            Intent it = new Intent(Intent.ACTION_SEND);
            it.putExtra(Intent.EXTRA_EMAIL, new String[] { mailTo });
            it.putExtra(Intent.EXTRA_TEXT, body);
            // text/plain lets any app that accepts plain text appear in the chooser, not only mail
            // clients.
            it.setType("text/plain");
            activity.startActivity(Intent.createChooser(it, "Choose Email Client"));
        }
        catch(Exception e)
        {
            L.e(e);
        }
    }

    public static void sendText(Activity activity, String[] tos, String[] ccs, String title, String body)
    {
        try
        {
            Intent it = new Intent(Intent.ACTION_SEND);
            it.putExtra(Intent.EXTRA_EMAIL,   tos);
            it.putExtra(Intent.EXTRA_CC,      ccs);
            it.putExtra(Intent.EXTRA_TEXT,    body);
            it.putExtra(Intent.EXTRA_SUBJECT, title);
            // message/rfc822 narrows the chooser mostly to mail clients, unlike the text/plain
            // overload.
            it.setType("message/rfc822");
            activity.startActivity(Intent.createChooser(it, "Choose Email Client"));
        }
        catch(Exception e)
        {
            L.e(e);
        }
    }

    public static void sendMedia(Activity activity, String title, String sdcardFileName )
    {
        try
        {
            Intent it = new Intent(Intent.ACTION_SEND);
            it.putExtra(Intent.EXTRA_SUBJECT, title);
            it.putExtra(Intent.EXTRA_STREAM,  Uri.parse("file:///sdcard/" + sdcardFileName) );
            it.setType("audio/mp3");
            activity.startActivity(Intent.createChooser(it, "Choose Email Client"));
        }
        catch(Exception e)
        {
            L.e(e);
        }
    }

    public static void sendPicture(Activity activity, String title, String sdcardFileName)
    {
        try
        {
            Intent it = new Intent(Intent.ACTION_SEND);
            it.putExtra(Intent.EXTRA_SUBJECT, title);
            it.putExtra(Intent.EXTRA_STREAM,  Uri.parse("file:///sdcard/" + sdcardFileName) );
            it.setType("image/jpeg");
            activity.startActivity(Intent.createChooser(it, "Choose Email Client"));
        }
        catch(Exception e)
        {
            L.e(e);
        }
    }

    public static void sendLogFile(Activity activity, String[] tos, String[] ccs, String title)
    {
        try
        {
            Intent it = new Intent(Intent.ACTION_SEND);
            // The attachment URI points at the fixed DrivingCurve/log/ path under the storage root
            // returned by SystemTools.getSdCard.
            File file = new File(SystemTools.getSdCard() + "/DrivingCurve/log/") ;
            it.putExtra(Intent.EXTRA_SUBJECT, title);
            it.putExtra(Intent.EXTRA_EMAIL,   tos);
            it.putExtra(Intent.EXTRA_CC,      ccs);
            it.setType("application/octet-stream");
            it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            activity.startActivity(Intent.createChooser(it, "Choose Email Client"));
        }
        catch(Exception e)
        {
            L.e(e);
        }
    }
    
    public static void sendLogFile(Activity activity, String[] tos, String[] ccs, String title, String zipFile)
    {
        try
        {
            Intent it = new Intent(Intent.ACTION_SEND);
            File file = new File(zipFile) ;
            it.putExtra(Intent.EXTRA_SUBJECT, title);
            it.putExtra(Intent.EXTRA_EMAIL,   tos);
            it.putExtra(Intent.EXTRA_CC,      ccs);
            it.setType("application/octet-stream");
            it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            activity.startActivity(Intent.createChooser(it, "Choose Email Client"));
        }
        catch(Exception e)
        {
            L.e(e);
        }
    }
}
