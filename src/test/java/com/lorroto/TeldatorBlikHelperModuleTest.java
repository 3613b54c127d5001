/*
 * Calls the BMBlikModule makeTransaction method through the React instance against StandInGateway
 * with the demo merchant. It waits for the promise and reads the resolved map. A six-digit code
 * gives result true and transactionResult 0. A five-digit code gives result false and error 10.
 */
package com.lorroto;

import static org.junit.Assert.assertEquals;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.gateway.StandInGateway;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class TeldatorBlikHelperModuleTest {

    @Before
    public void gateway() {
        StandInGateway.start();
        StandInGateway.addService("100200", "demo-shared-key", "demo-hash-key");
    }

    private static JavaOnlyMap pay(String order, String code) throws Exception {
        // Arguments in order: shared key, service id, hash key, a false flag, order id, e-mail,
        // amount 12.5, BLIK code. Each test uses its own order id.
        PromiseImpl promise = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().callMethod("BMBlikModule", "makeTransaction", Arguments.fromJson(
                        "[\"demo-shared-key\", \"100200\", \"demo-hash-key\", false, \"" + order
                                + "\", \"buyer@example.com\", 12.5, \"" + code + "\"]"));
        Wait.until(promise::isSettled);
        // The cast expects the promise to resolve with a map, even when the payment is not
        // confirmed.
        return (JavaOnlyMap) promise.getValue();
    }

    @Test
    public void sixDigitCodeIsPaid() throws Exception {
        JavaOnlyMap answer = pay("blik-1", "777123");
        assertEquals(true, answer.getBoolean("result"));
        assertEquals(0, answer.getInt("transactionResult"));
    }

    @Test
    public void otherCodeIsNotConfirmed() throws Exception {
        JavaOnlyMap answer = pay("blik-2", "77712");
        assertEquals(false, answer.getBoolean("result"));
        assertEquals(10, answer.getInt("error"));
    }
}
