package com.bradevik.banyuetan.shell;

import com.bradevik.banyuetan.activity.LauncherActivity;
import com.bradevik.banyuetan.host.AppTest;
import com.bradevik.banyuetan.utils.BytUtils;
import com.bradevik.banyuetan.utils.Tools;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class DiagTest extends AppTest {
    @Test
    public void diag() {
        BytUtils.setAgreePrivacy(true);
        Tools.updateBytSp("isFirst", "false");
        host.launch(LauncherActivity.class, null);
        host.waitFor(4000);
        List<?> l = ReflectionHelpers.getStaticField(com.bradevik.banyuetan.manager.ActivityCollector.class, "activities");
        System.out.println("DIAG activities=" + l);
    }
}
