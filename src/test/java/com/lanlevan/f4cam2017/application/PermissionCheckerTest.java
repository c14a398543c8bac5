/*
 * Checks that PermissionChecker.hasNetworkPermissions reports false while the last entry of
 * APP_PERMISSIONS is still denied, and true once all of its entries are granted. It uses
 * Robolectric's shadow application to deny and grant the permissions.
 */
package com.lanlevan.f4cam2017.application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

    @Test
    public void everyNetworkPermissionIsNeeded() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionChecker.APP_PERMISSIONS);
        // copyOf keeps the first n-1 entries of an n-entry array, so exactly the last permission
        // stays denied and the check must fail.
        String[] allButOne = java.util.Arrays.copyOf(PermissionChecker.APP_PERMISSIONS, PermissionChecker.APP_PERMISSIONS.length - 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(allButOne);
        assertFalse(PermissionChecker.hasNetworkPermissions());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionChecker.APP_PERMISSIONS);
        assertTrue(PermissionChecker.hasNetworkPermissions());
    }
}
