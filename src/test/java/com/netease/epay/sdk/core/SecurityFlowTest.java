package com.netease.epay.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.netease.epay.sdk.EpayFlowTest;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.model.EpayBiz;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The password, risk and wallet flows hand over to modules this SDK does not hold; after the
 * device is registered each one ends at once, telling the caller which business failed.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityFlowTest extends EpayFlowTest {

    @Test
    public void flowsOfModulesNotInThisSdkEndAtOnce() throws Exception {
        signIn("security");
        EpayBiz[] bizs = {BizType.BIZ_MODIFY_PWD, BizType.BIZ_SET_PWD, BizType.BIZ_CLOSE_GENERAL, BizType.BIZ_WALLET};
        for (EpayBiz biz : bizs) {
            result = null;
            if (biz == BizType.BIZ_MODIFY_PWD) {
                SecurityFlowRouter.startModifyPwd(host(), callback);
            } else if (biz == BizType.BIZ_SET_PWD) {
                SecurityFlowRouter.startSetPwd(host(), callback);
            } else if (biz == BizType.BIZ_CLOSE_GENERAL) {
                SecurityFlowRouter.startCloseRisk(host(), callback);
            } else {
                SecurityFlowRouter.startWallet(host(), callback);
            }
            launched(RegisterActivity.class);
            awaitResult();
            assertFalse(result.isSucc);
            assertEquals(biz.type(), result.biztype);
            if (biz != BizType.BIZ_WALLET) {
                assertEquals("-104", result.code);
            }
        }
        assertEquals("未集成该业务模块", result.desp);
        assertFalse(CoreData.isOnWalletMode);
    }
}
