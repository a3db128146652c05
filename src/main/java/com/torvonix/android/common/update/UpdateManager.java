/*
 * Runs the app's remote update in two steps on one shared instance. loadUpdateInfo checks a signed
 * properties text against an RSA public key, then compares its versionCode and channel with the
 * installed app and stores the result in updateInfo. downloadPackage copies the package to a file
 * and keeps it only if its SHA-256 matches apkSHA256 from the properties kept by the last
 * loadUpdateInfo, so it depends on that call having succeeded. setContext must come first, because
 * both steps read channel, savePath and context. Outcomes are written as status codes on
 * updateInfo, followed by notifyFinished.
 */
package com.torvonix.android.common.update;

import android.content.Context;
import android.os.Environment;

import com.torvonix.android.common.SystemInfo;
import com.torvonix.android.common.util.Base64Util;
import com.torvonix.android.common.util.ChannelHelper;
import com.torvonix.crypto.HashUtils;
import com.torvonix.crypto.RsaDecryptor;
import com.torvonix.net.Downloader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Properties;

/**
 * 应用升级管理器:管理APP的远程升级操作流程的管理器.
 * <p/>
 * 包括读取远程更新信息以及下载升级包
 */
public final class UpdateManager {
    // 检验签名的公钥
    private static final String PUB_KEY = "30819f300d06092a864886f70d010101050003818d0030818902818100d4638a04a717a5a195b2cb589d010d669b40ade68b6c6b1e1a0c69286c974c332c88ce249fc4f284c345d6162ab3663ac4df45c8e016151cb0fe5a762f76f7ad95a1ea32163cc843aeb9472822254541f820b280af13a9c598b4c1b33b76adab06561d24b5080bcc15009313119c2eadf662c7fd51f1e249b5fa08c2e7e3b8ef0203010001";
    private static final UpdateManager instance = new UpdateManager();
    private static UpdateListener listener;// 通知客户代码的监听器
    private Context context;
    private String savePath;// 存储路径
    private String channel;
    private Properties properties;
    private UpdateInfo updateInfo = new UpdateInfo();

    /**
     * The info starts at status 3, which is the same value a stopped download leaves.
     */
    private UpdateManager() {
        updateInfo.reset();
        updateInfo.setStatus(3);
    }

    public static UpdateManager getInstance() {
        return instance;
    }

    /**
     * 设置上下文, 并由它取得渠道号和存储路径.
     */
    public final void setContext(Context context) {
        this.context = context;
        channel = ChannelHelper.getChannel(context);
        // mkdirs returns false without throwing when the folder exists or cannot be made, and that
        // result is ignored.
        savePath = Environment.getExternalStorageDirectory().getPath() + File.separator
                + "WidgetDownload";
        new File(savePath).mkdirs();
    }

    /**
     * 检查签名, 确保下载的内容是原创.
     * <p/>
     *
     * @param in       输入流
     * @param downer   连接的关闭依赖于下载器
     * @param prop     存放读取到的更新信息
     * @return 验证是否通过
     */
    private boolean verifySignature(InputStream in, Downloader downer, Properties prop) {
        try {
            // A null stream counts as a failed check, and reportFailure records status -2.
            if (in == null) {
                reportFailure();
                return false;
            }

            // 读入原始信息的内容..
            BufferedReader reader = new BufferedReader(new InputStreamReader(in), 256);
            StringBuilder buffer = new StringBuilder(256);
            String line;
            // Every line before the first one starting with sign belongs to the signed text, each
            // followed by a newline. For versionCode=5, channel=a, sign=… the text is
            // versionCode=5\nchannel=a\n.
            do {
                line = reader.readLine();
                if (line == null || line.startsWith("sign")) {
                    break;
                }
                buffer.append(line).append("\n");
            } while (true);

            // The last newline is dropped so that the hashed text is versionCode=5\nchannel=a.
            if (buffer.length() > 0) {
                buffer.delete(buffer.length() - 1, buffer.length());
            }
            // If the stream ends without a sign line there is no signature, so the info is
            // rejected.
            if (line == null) {
                reportFailure();
                return false;
            }
            // 计算本地植的签名..
            byte[] data = buffer.toString().getBytes();
            // The value compared is the hex text of the SHA-256 digest as bytes, which is 64 ASCII
            // characters. getBytes uses the platform default charset.
            byte[] hash = HashUtils.toHex(HashUtils.sha256(new ByteArrayInputStream(data))).getBytes();
            // 获取远程服务器对信息的签名..
            String sign = line.replace("sign=", "");

            // 进行签名的比较
            InputStream decrypted = RsaDecryptor.decryptStream(new ByteArrayInputStream(HashUtils.fromHex(sign)), PUB_KEY);
            byte[] bytes = new byte[127];
            decrypted.read(bytes);

            int n = 0;
            // After decryption, leading bytes whose signed value is at most 1 are skipped. Because
            // Java bytes are signed, this includes 0, 1 and every byte of 0x80 or above. The next
            // 64 bytes must equal the hex digest.
            while (n < bytes.length && bytes[n] <= 1) {
                ++n;
            }
            byte[] signature = new byte[64];
            for (int i = 0; i < signature.length; i++) {
                signature[i] = bytes[i + n];
            }
            if (!Arrays.equals(hash, signature)) {
                reportFailure();
                return false;
            }

            // Only text that passed the comparison is loaded into prop, and on failure prop stays
            // empty.
            prop.load(new ByteArrayInputStream(data));
            in.close();
            return true;
        } catch (IOException e) {
            reportFailure();
        } finally {
            // The downloader is disconnected on every path, including early returns and
            // IOException.
            downer.disconnect();
        }
        return false;
    }

    /**
     * 比较版本,检查异步升级是否应该启动.
     *
     * @return 更新状态, 0 表示已是最新版本, 1 表示有可用的新版本
     */
    private int checkUpdate() {
        // The method returns -2 when versionCode is missing, when the channel differs, or when any
        // later parse or decode step throws. In that last case updateInfo may already be partly
        // filled.
        int status = -2;
        String code = properties.getProperty("versionCode");
        if (code == null) {
            return status;
        }
        try {
            int versionCode = Integer.parseInt(code);
            if (versionCode <= SystemInfo.getVersionCode(context)) {
                status = 0;
            } else {
                // A newer version published for another channel leaves the status at -2.
                if (channel.equals(properties.getProperty("channel"))) {
                    updateInfo.setVersionCode(versionCode);
                    updateInfo.setVersionName(properties.getProperty("versionName"));
                    updateInfo.setSize(Integer.valueOf(properties.getProperty("size")).intValue());
                    String log = properties.getProperty("log");
                    // The log is Base64 text, and it is decoded with the default charset.
                    byte[] decodedLog = Base64Util.decode(log);
                    updateInfo.setLog(new String(decodedLog));
                    updateInfo.setMode(Integer.parseInt(properties.getProperty("mode")));
                    updateInfo.setMarketName(properties.getProperty("marketName"));
                    updateInfo.setPath(properties.getProperty("path"));
                    updateInfo.setSha256(properties.getProperty("apkSHA256"));

                    status = 1;
                }
            }
        } catch (Exception ignored) {
        }
        return status;
    }

    private void reportFailure() {
        updateInfo.setStatus(-2);
        notifyFinished();
    }

    /**
     * 校验下载的升级包与签名的更新信息中的apkSHA256是否一致.
     */
    private boolean matchesExpectedHash(File file) throws IOException {
        // Without properties from an earlier loadUpdateInfo, or without apkSHA256, no file can
        // match, so downloadPackage deletes it and reports -1.
        String expected = properties == null ? null : properties.getProperty("apkSHA256");
        if (expected == null) {
            return false;
        }
        InputStream in = new FileInputStream(file);
        try {
            // The expected value is trimmed and compared ignoring case, so both uppercase and
            // lowercase hex match.
            return expected.trim().equalsIgnoreCase(HashUtils.toHex(HashUtils.sha256(in)));
        } finally {
            in.close();
        }
    }

    private void notifyFinished() {
        updateInfo.reset();
        if (listener != null) {
            // 监听器接口没有定义回调方法
        }
    }

    /**
     * 从远程服务器读取更新信息.
     *
     * @param is     更新信息的输入流
     * @param downer 下载器
     */
    public final void loadUpdateInfo(InputStream is, Downloader downer) {
        // A fresh Properties replaces the old one even when verification fails, so a failed load
        // also clears the apkSHA256 that a later downloadPackage checks.
        properties = new Properties();
        // A failed check is not notified again here, because verifySignature has already reported
        // it.
        if (verifySignature(is, downer, properties)) {
            // State 0 is the cleared state; any other state ends the load after verification,
            // with no version check and no notification.
            if (updateInfo.getState() != 0) {
                return;
            }
            updateInfo.setStatus(checkUpdate());
            notifyFinished();
        }
    }

    /**
     * 升级包下载的任务.
     *
     * @param is     升级包输入流
     * @param downer 下载器
     */
    public final void downloadPackage(InputStream is, Downloader downer) {
        FileOutputStream os = null;
        try {
            // The return still runs the finally block, which disconnects and calls notifyFinished
            // a second time.
            if (is == null) {
                updateInfo.setStatus(-1);
                notifyFinished();
                return;
            }

            File file = new File(savePath, "newpackage.apk");
            os = new FileOutputStream(file);
            boolean succeeded = true;
            byte[] buffer = new byte[1024];
            // The progress count restarts at 0 for each download.
            updateInfo.setDownloaded(0);
            int len;
            while (true) {
                len = is.read(buffer);
                if (len < 0) {
                    break;
                }
                // A state other than the cleared 0 stops the copy. The partial file is kept and
                // status becomes 3.
                if (updateInfo.getState() != 0) {
                    succeeded = false;
                    break;
                }
                os.write(buffer, 0, len);
                updateInfo.setDownloaded(updateInfo.getDownloaded() + len);
                if (listener != null) {
                    // 监听器接口没有定义回调方法
                }
            }
            // From here savePath holds this file's full path instead of the folder.
            savePath = file.getAbsolutePath();
            if (!succeeded) {
                updateInfo.setStatus(3);
            } else if (matchesExpectedHash(file)) {
                // Status 2 means a complete file whose hash matched. A mismatch deletes the file
                // and gives -1.
                updateInfo.setStatus(2);
            } else {
                file.delete();
                updateInfo.setStatus(-1);
            }
        } catch (FileNotFoundException e) {
            updateInfo.setStatus(-1);
        } catch (IOException e) {
            updateInfo.setStatus(-1);
        } finally {
            // Both streams are closed and the downloader disconnected whatever happened, and only
            // then is the finish reported.
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ignored) {
            }
            downer.disconnect();
            notifyFinished();
        }
    }
}
