/*
 * Host stand-in (Robolectric only): on a device ARouter finds its generated route classes by
 * scanning the APK's dex files; on the JVM there is none, so this shadow answers that scan from
 * the class path folders of the package.
 */
package com.velvotor.videoparsemusic.host;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> classNames = new HashSet<>();
        Enumeration<URL> folders = ShadowClassUtils.class.getClassLoader().getResources(packageName.replace('.', '/'));
        while (folders.hasMoreElements()) {
            URL folder = folders.nextElement();
            File[] files = "file".equals(folder.getProtocol()) ? new File(folder.toURI()).listFiles() : null;
            for (int i = 0; files != null && i < files.length; i++) {
                String name = files[i].getName();
                if (name.endsWith(".class")) {
                    classNames.add(packageName + "." + name.substring(0, name.length() - ".class".length()));
                }
            }
        }
        return classNames;
    }
}
