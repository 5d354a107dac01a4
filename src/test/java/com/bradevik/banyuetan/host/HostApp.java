/*
 * Inside onCreate, before MyApp's own start, this points Robolectric's external storage at a
 * folder under SAVED, sets the phone's maker from a system property, gives a Huawei phone a fresh
 * RSA pair for payment signing, and restores the KEPT folders from SAVED into the data directory.
 * save() runs the same flat copy back the other way, so the app's preferences and databases
 * outlive one run.
 */
package com.bradevik.banyuetan.host;

import com.bradevik.banyuetan.application.MyApp;
import com.huawei.hms.iap.Iap;

import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

/**
 * The app's own application, with the phone's storage kept between starts of {@link AppStart}: the app's
 * preferences and databases are put back from {@code target/host-data} before the app starts, and saved there on quit;
 * its external storage (the app's external files and cache folders: downloads, recordings) is a folder there, made
 * on a fresh phone. The system property {@code phone.maker} ({@code huawei} or {@code honor}) makes the phone one of
 * that maker; a Huawei phone's HMS signs its payment data.
 */
public class HostApp extends MyApp {

    /**
     * This is relative unless the host.data property gives an absolute path, so the default
     * resolves against the working directory. Both onCreate and save read it.
     */
    static final File SAVED = new File(System.getProperty("host.data", "target/host-data"));
    /**
     * Only these two subfolders travel; everything else in the data directory starts fresh on
     * every run.
     */
    private static final String[] KEPT = {"shared_prefs", "databases"};

    @Override
    public void onCreate() {
        new File(SAVED, "sdcard").mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(new File(SAVED, "sdcard").getAbsoluteFile().toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(
                new File(SAVED, "sdcard/Android/data/" + getPackageName() + "/files").getAbsoluteFile().toPath());
        // Locale.ROOT keeps the upper-casing the same under any default locale, so huawei becomes
        // HUAWEI; when the property is unset, the empty string leaves Build as Robolectric gives
        // it.
        String maker = System.getProperty("phone.maker", "").toUpperCase(java.util.Locale.ROOT);
        if (!maker.isEmpty()) {
            ShadowBuild.setManufacturer(maker);
            ShadowBuild.setBrand(maker);
        }
        if (maker.equals("HUAWEI")) signPayments();
        // The restore comes before super.onCreate, so anything MyApp reads from preferences or
        // databases at start sees the saved values.
        copy(SAVED, getDataDir());
        super.onCreate();
    }

    /** HMS signs its payment data: the HMS stand-in gets a key, and the backend stand-in the key that checks it. */
    private static void signPayments() {
        try {
            KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
            Iap.setTestSigningKey(keys.getPrivate());
            System.setProperty("backend.hwpay.publicKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * This overwrites same-named files but deletes none, so a file the app removed stays in SAVED
     * and comes back at the next start.
     */
    void save() {
        copy(getDataDir(), SAVED);
    }

    private static void copy(File from, File to) {
        for (String dir : KEPT) {
            // listFiles gives null for a folder that does not exist yet, as on a fresh SAVED; that
            // folder is then skipped and not created.
            File[] files = new File(from, dir).listFiles();
            if (files == null) continue;
            new File(to, dir).mkdirs();
            for (File f : files) {
                try {
                    // Only direct children are copied: Files.copy of a subfolder makes an empty
                    // folder without its contents.
                    Files.copy(f.toPath(), new File(new File(to, dir), f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    System.out.println("[host] could not keep " + f + ": " + e);
                }
            }
        }
    }
}
