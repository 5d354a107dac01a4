package com.bradevik.banyuetan.host;

import com.bradevik.banyuetan.application.MyApp;

import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app's own application, with the phone's storage kept between starts of {@link AppStart}: the app's
 * preferences and databases are put back from {@code target/host-data} before the app starts, and saved there on quit;
 * its external storage (the app's external files and cache folders: downloads, recordings) is a folder there. The
 * system property {@code phone.maker} ({@code huawei} or {@code honor}) makes the phone one of that maker.
 */
public class HostApp extends MyApp {

    static final File SAVED = new File(System.getProperty("host.data", "target/host-data"));
    private static final String[] KEPT = {"shared_prefs", "databases"};

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageDirectory(new File(SAVED, "sdcard").getAbsoluteFile().toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(
                new File(SAVED, "sdcard/Android/data/" + getPackageName() + "/files").getAbsoluteFile().toPath());
        String maker = System.getProperty("phone.maker", "").toUpperCase(java.util.Locale.ROOT);
        if (!maker.isEmpty()) {
            ShadowBuild.setManufacturer(maker);
            ShadowBuild.setBrand(maker);
        }
        copy(SAVED, getDataDir());
        super.onCreate();
    }

    void save() {
        copy(getDataDir(), SAVED);
    }

    private static void copy(File from, File to) {
        for (String dir : KEPT) {
            File[] files = new File(from, dir).listFiles();
            if (files == null) continue;
            new File(to, dir).mkdirs();
            for (File f : files) {
                try {
                    Files.copy(f.toPath(), new File(new File(to, dir), f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    System.out.println("[host] could not keep " + f + ": " + e);
                }
            }
        }
    }
}
