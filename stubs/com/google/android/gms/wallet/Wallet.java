// Stand-in for Play services' Wallet: the entry point to Google Pay.
package com.google.android.gms.wallet;

import android.content.Context;

public final class Wallet {

    /**
     * The context goes unused; Play services binds the returned client to that context.
     */
    public static PaymentsClient getPaymentsClient(Context context, WalletOptions options) {
        return new PaymentsClient(options.environment);
    }

    public static final class WalletOptions {
        /** WalletConstants.ENVIRONMENT_TEST or ENVIRONMENT_PRODUCTION. */
        public final int environment;

        private WalletOptions(int environment) {
            this.environment = environment;
        }

        public static final class Builder {
            private int environment = WalletConstants.ENVIRONMENT_PRODUCTION;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(environment);
            }
        }
    }
}
