/*
 * Resolves the build's channel string once per process. It tries a channel.txt cached on external
 * storage first, then falls back to the string resource "channel", which it writes back to that
 * file. The sid comes straight from the "sid" resource. Both values stay in static fields, so
 * later calls skip all I/O.
 */
package com.torvonix.android.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public final class ChannelHelper {

    private static String channelName;
    private static String sid;

    public static String getChannel(Context context) {
        if (channelName != null) {
            return channelName;
        }
        // 取保存过的渠道号能比较快地获得结果
        channelName = getSavedChannel(context);
        if (channelName != null) {
            return channelName;
        }
        // 从R.string中获取渠道号
        channelName = getStringResource(context, "channel");
        // 保存到存储卡上，方便下次使用
        saveChannel(context, channelName);
        return channelName;
    }

    private static String getSavedChannel(Context context) {
        String channelName = null;
        if (FileUtils.isExternalStorageMounted()) {
            String filePath = getStorageDir(context);
            FileUtils.ensureTrailingSeparator(filePath);
            // The path relies on getStorageDir already ending with a separator.
            filePath += "channel.txt";
        	channelName = 
                    com.torvonix.android.common.FileUtils.readFileToString(filePath);
            // A saved value is accepted only at exactly 10 characters; anything else falls back to
            // the resource.
            if (channelName != null && channelName.length() != 10) {
                channelName = null;
            }
        }
        return channelName;
    }

    private static void saveChannel(Context context, String channelName) {
        String dir = getStorageDir(context);
        try {
            if (!FileUtils.isExternalStorageMounted()) {
                throw new StorageUnavailableException();
            }
			String separator = File.separator;
			// Creates every directory level from the root. For "/sd/.torvonix/pkg/" the first
			// empty piece yields "/", then "/sd", "/sd/.torvonix" and so on. A level that exists
			// as a plain file also reaches mkdir, which fails and aborts.
			String[] dirSplit = dir.split(separator);
			String filePath = "";
			for (String tDir : dirSplit) {
				if (filePath.endsWith(separator)) {
					filePath += tDir;
				} else {
					filePath += separator + tDir;
				}
				File file = new File(filePath);
				if (!file.exists() || file.isFile()) {
					if (!file.mkdir()) {
						throw new IOException(String.format(
								"create %s failed", filePath));
					}
				}
			}
            dir += "channel.txt";
            com.torvonix.android.common.FileUtils.writeStringToFile(dir, channelName);
        } catch (Exception e) {
            Log.w("save channel error:", e.toString());
        }
    }

    private static String getStringResource(Context context, String name) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no such resource exists, which raises the unchecked
        // ResourceNotFoundException out of getChannel and getSid.
        int id = resources.getIdentifier(name, "string", context.getPackageName());
        if (id > 0) {
            return context.getString(id);
        } else {
            throw new ResourceNotFoundException(name);
        }
    }

    public static String getSid(Context context) {
        if (sid != null) {
            return sid;
        }
        sid = getStringResource(context, "sid");
        return sid;
    }

    private static String getStorageDir(Context context) {
        // For package "pkg" this gives "/.torvonix/pkg/". Its leading slash is stripped below, so
        // the result is the storage root followed by ".torvonix/pkg/".
        String dir = String.format("/.torvonix/%s/", context.getPackageName());
        String storagePath =
                FileUtils
                        .ensureTrailingSeparator(Environment.getExternalStorageDirectory().getPath());
        if (dir == null) {
            return storagePath;
        } else {
            if (dir.length() > 1 && dir.endsWith(File.separator)) {
                dir = dir.substring(1);
            }
            return storagePath + dir;
        }
    }
    
}
