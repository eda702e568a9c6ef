/*
 * Decides whether collected statistics may be sent now. BasePolicy supplies two checks, canRun and
 * allowSend, both true by default, and each subclass overrides one or both. Some subclasses pass
 * through or ignore the caller's flag, and one asks about connectivity. Most compare the time
 * since the last send, read from FrameworkTimes, with a fixed interval, a clamped interval or one
 * supplied by NoiseState. isValidNetworkType checks a network code against the constants declared
 * here.
 */
package com.quick.qt.commonsdk.statistics.common;

import android.content.Context;

import com.quick.qt.commonsdk.framework.FrameworkContext;
import com.quick.qt.commonsdk.framework.FrameworkTimes;
import com.quick.qt.commonsdk.statistics.internal.InternalStore;
import com.quick.qt.commonsdk.statistics.noise.NoiseState;

public class SendPolicy {

    public static final int NETWORK_TYPE_NONE = 0;
    public static final int NETWORK_TYPE_WIFI = 1;
    static final int NETWORK_TYPE_MOBILE_2G = 2;
    static final int NETWORK_TYPE_MOBILE_3G = 3;
    public static final int NETWORK_TYPE_MOBILE_4G = 4;
    public static final int NETWORK_TYPE_MOBILE_5G = 5;
    public static final int NETWORK_TYPE_OTHER = 6;
    public static final int NETWORK_TYPE_SPECIAL = 8;
    public static final int NETWORK_TYPE_ALT = 11;

    /**
     * Accepts exactly the codes of the constants above, 0 to 6, 8 and 11; for example 7, 9 or -1
     * return false.
     */
    public static boolean isValidNetworkType(int paramInt)
    {
        boolean bool = true;
        switch (paramInt)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 11:
                return bool;
        }
        bool = false;
        return bool;
    }

    /**
     * Default policy that permits everything. Subclasses override allowSend, and IntervalPolicy
     * and NoisePolicy also override canRun.
     */
    public static class BasePolicy {
        public boolean canRun() {
            return true;
        }

        public boolean allowSend(boolean paramBoolean) {
            return true;
        }
    }

    /**
     * Returns the caller's flag unchanged, so the caller alone decides.
     */
    public static class PassThroughPolicy extends BasePolicy {
        @Override
        public boolean allowSend(boolean paramBoolean) {
            return paramBoolean;
        }
    }

    public static class AlwaysPolicy extends BasePolicy {
        @Override
        public boolean allowSend(boolean paramBoolean) {
            return true;
        }
    }

    /**
     * Ignores the flag; sending depends only on whether the device currently has a network
     * connection.
     */
    public static class ConnectedPolicy extends BasePolicy {
        private Context context = null;
        public ConnectedPolicy(Context context) {
            this.context = context;
        }

        @Override
        public boolean allowSend(boolean paramBoolean) {
            boolean bool = CommonUtils.isNetworkConnected(this.context);
            return bool;
        }
    }

    public static class DailyPolicy extends BasePolicy {
        private InternalStore store;
        private long intervalMillis = 86400000L;

        public DailyPolicy(InternalStore store) {
            this.store = store;
        }

        @Override
        public boolean allowSend(boolean paramBoolean) {
            // Allows a send once at least 86,400,000 ms (24 hours) have passed since the last
            // recorded send. A clock set back before that time gives a negative difference and so
            // false.
            long l1 = System.currentTimeMillis();
            long l2 = FrameworkTimes.getLastSendTime(FrameworkContext.getContext());
            boolean bool = l1 - l2 >= this.intervalMillis;
            return bool;
        }
    }

    public static class ClampedIntervalPolicy extends BasePolicy {
        private InternalStore store;
        private long intervalMillis;
        private static long MIN_INTERVAL = 90000L;
        private static long MAX_INTERVAL = 86400000L;

        public ClampedIntervalPolicy(InternalStore store, long interval) {
            this.store = store;
            setInterval(interval);
        }
        /**
         * Compares an int against the 90,000 ms minimum, so 60000 gives false and 90000 gives
         * true.
         */
        public static boolean isAboveMinimum(int value) {
            if(value >= MIN_INTERVAL) {
                return true;
            }
            return false;
        }
        @Override
        public boolean allowSend(boolean paramBoolean){
            // A true flag bypasses the interval check entirely.
            if (paramBoolean)
                return true;
            long l1 = System.currentTimeMillis();
            long l2 = FrameworkTimes.getLastSendTime(FrameworkContext.getContext());
            if (l1 - l2 >= this.intervalMillis)
                return true;
            return false;
        }

        public long getInterval() {
            return this.intervalMillis;
        }

        /**
         * Out-of-range values fall back to the minimum rather than to the nearer bound: 60,000
         * becomes 90,000, 120,000 is kept, and 100,000,000 (above 86,400,000) becomes 90,000.
         */
        public void setInterval(long paramLong) {
            if ((paramLong >= MIN_INTERVAL) && (paramLong <= MAX_INTERVAL)) {
                this.intervalMillis = paramLong;
            } else {
                this.intervalMillis = MIN_INTERVAL;
            }
        }
    }

    public static class FixedIntervalPolicy extends BasePolicy {
        private static long DEFAULT_INTERVAL = 3000L;
        private static long MIN_INTERVAL = 1000L;
        /**
         * Stays 0 until setInterval is called, because the constructor does not set it.
         */
        private long intervalMillis;
        private static long MAX_INTERVAL = 90000L;

        public FixedIntervalPolicy() {
        }

        public long getInterval() {
            return this.intervalMillis;
        }

        /**
         * Accepts 1,000 to 90,000 ms; anything else, such as 500 or 100,000, becomes 3,000.
         */
        public void setInterval(long paramLong) {
            if ((paramLong >= MIN_INTERVAL) && (paramLong <= MAX_INTERVAL) ) {
                this.intervalMillis = paramLong;
            } else {
                this.intervalMillis = DEFAULT_INTERVAL;
            }
        }
        @Override
        public boolean allowSend(boolean paramBoolean){
            return true;
        }
    }

    /**
     * Measures from construction time, the only point where lastSendTime is set, so canRun and
     * allowSend are exact opposites. With interval 5000, at 3 s canRun is true and allowSend
     * false; from 5 s on it is the reverse.
     */
    public static class IntervalPolicy extends BasePolicy {
        private long intervalMillis;
        private long lastSendTime = 0L;

        public IntervalPolicy(int interval) {
            this.intervalMillis = interval;
            this.lastSendTime = System.currentTimeMillis();
        }

        @Override
        public boolean canRun(){
            long l1 = System.currentTimeMillis();
            if (l1 - this.lastSendTime < this.intervalMillis)
                return true;
            return false;
        }

        @Override
        public boolean allowSend(boolean paramBoolean){
            long l1 = System.currentTimeMillis();
            if (l1 - this.lastSendTime >= this.intervalMillis)
                return true;
            return false;
        }
    }

    public static class NoisePolicy extends BasePolicy {

        private InternalStore store;
        private NoiseState noiseState;

        public NoisePolicy(InternalStore store, NoiseState noiseState) {
            this.store = store;
            this.noiseState = noiseState;
        }

        /**
         * Runs only while the shared NoiseState reports itself enabled.
         */
        @Override
        public boolean canRun() {
            return this.noiseState.isEnabled();
        }

        @Override
        public boolean allowSend(boolean paramBoolean) {
            // The interval is read from NoiseState on every call, so a change to it takes effect
            // at the next check.
            long l1 = System.currentTimeMillis();
            long l2 = this.noiseState.getInterval();
            return l1 - FrameworkTimes.getLastSendTime(FrameworkContext.getContext()) >= l2;
        }

        /**
         * Same comparison as allowSend, but against the last noise time instead of the last send
         * time.
         */
        public boolean isNoiseExpired() {
            long l1 = System.currentTimeMillis();
            long l2 = this.noiseState.getInterval();
            boolean bool = l1 - FrameworkTimes.getLastNoiseTime(FrameworkContext.getContext()) >= l2;
            return bool;
        }
    }

    public static class ThreeHourPolicy extends BasePolicy {

        private InternalStore store;
        /**
         * 10,800,000 ms is three hours; the flag passed to allowSend is ignored.
         */
        private final long intervalMillis = 10800000L;

        public ThreeHourPolicy(InternalStore store) {
            this.store = store;
        }

        @Override
        public boolean allowSend(boolean paramBoolean) {
            long l1 = System.currentTimeMillis();
            long l2 = FrameworkTimes.getLastSendTime(FrameworkContext.getContext());
            boolean bool = l1 - l2 >= this.intervalMillis;
            return bool;
        }
    }

    public static class OneSecondPolicy extends BasePolicy {
        private final long intervalMillis = 1000L;
        private InternalStore store;

        public OneSecondPolicy(InternalStore store) {
            this.store = store;
        }
        @Override
        public boolean allowSend(boolean paramBoolean){
            // Allows a send after at least 1,000 ms since the last one; the flag is ignored.
            long l1 = System.currentTimeMillis();
            long l2 = FrameworkTimes.getLastSendTime(FrameworkContext.getContext());
            if (l1 - l2 >= this.intervalMillis)
                return true;
            return false;
        }
    }
}
