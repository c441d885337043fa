/*
 * Each constant overrides the abstract apply with its own closed-form curve, so callers pick a
 * curve by constant and pass it a progress value. The quadratic, cubic and quintic curves share
 * the private power helper for whole-number exponents, while the exponential, sine, back and
 * elastic curves compute directly. Inputs are not clamped, so a progress outside 0 to 1 goes
 * straight into each formula except where a curve checks its ends.
 */
package com.cyvovia.blockfront;

/**
 * Easing curves. Every curve maps a linear progress
 * {@code t ∈ [0, 1]} to an eased value, with
 * {@code apply(0) == 0} and {@code apply(1) == 1}.
 * <p>
 * The {@code OUT_BACK} and {@code OUT_ELASTIC} curves overshoot
 * past 1 before settling.
 */
public enum Easing {
    LINEAR {
        @Override
        public float apply(float t) {
            return t;
        }
    },
    
    IN_QUAD {
        @Override
        public float apply(float t) {
            return t * t;
        }
    },
    OUT_QUAD {
        @Override
        public float apply(float t) {
            return 1f - (1f - t) * (1f - t);
        }
    },
    IN_OUT_QUAD {
        @Override
        public float apply(float t) {
            // The two halves meet at t = 0.5: 2·0.25 = 0.5 and 1 − 1²/2 = 0.5, so the curve has no
            // jump there.
            return (t < 0.5f) ? (2f * t * t) : (1f - power(-2f * t + 2f, 2) / 2f);
        }
    },
    
    IN_CUBIC {
        @Override
        public float apply(float t) {
            return t * t * t;
        }
    },
    OUT_CUBIC {
        @Override
        public float apply(float t) {
            return 1f - power(1f - t, 3);
        }
    },
    IN_OUT_CUBIC {
        @Override
        public float apply(float t) {
            // Same split as IN_OUT_QUAD: at t = 0.5, 4·0.125 = 0.5 and 1 − 1³/2 = 0.5.
            return (t < 0.5f) ? (4f * t * t * t) : (1f - power(-2f * t + 2f, 3) / 2f);
        }
    },
    
    IN_QUINT {
        @Override
        public float apply(float t) {
            return power(t, 5);
        }
    },
    OUT_QUINT {
        @Override
        public float apply(float t) {
            return 1f - power(1f - t, 5);
        }
    },
    IN_EXPO {
        @Override
        public float apply(float t) {
            // Without this check t = 0 would give 2^−10 ≈ 0.00098 instead of exactly 0.
            return (t <= 0f) ? 0f : (float) Math.pow(2.0, 10.0 * t - 10.0);
        }
    },
    OUT_EXPO {
        @Override
        public float apply(float t) {
            // At t = 1 the formula alone gives 1 − 2^−10, so the end is pinned to exactly 1.
            return (t >= 1f) ? 1f : 1f - (float) Math.pow(2.0, -10.0 * t);
        }
    },
    IN_OUT_EXPO {
        @Override
        public float apply(float t) {
            // Both ends are pinned because the halves alone give about 0.0005 at t = 0 and 0.9995
            // at t = 1.
            if (t <= 0f) return 0f;
            if (t >= 1f) return 1f;
            return (t < 0.5f)
                ? (float) Math.pow(2.0, 20.0 * t - 10.0) / 2f
                : (2f - (float) Math.pow(2.0, -20.0 * t + 10.0)) / 2f;
        }
    },
    
    IN_SINE {
        @Override
        public float apply(float t) {
            return 1f - (float) Math.cos((t * Math.PI) / 2.0);
        }
    },
    OUT_SINE {
        @Override
        public float apply(float t) {
            return (float) Math.sin((t * Math.PI) / 2.0);
        }
    },
    IN_OUT_SINE {
        @Override
        public float apply(float t) {
            return -((float) Math.cos(Math.PI * t) - 1f) / 2f;
        }
    },
    
    /**
     * Standard "back" ease-out with {@code c1 = 1.70158} — overshoots
     * slightly then settles back to 1.
     */
    OUT_BACK {
        @Override
        public float apply(float t) {
            float c1 = 1.70158f;
            float c3 = c1 + 1f;
            float t1 = t - 1f;
            // With t1 = −1 at t = 0 this is 1 − 2.70158 + 1.70158 = 0, and at t = 1 it is 1.
            return 1f + c3 * t1 * t1 * t1 + c1 * t1 * t1;
        }
    },
    
    /**
     * Classic damped elastic bounce. Wiggles around 1 before settling.
     */
    OUT_ELASTIC {
        @Override
        public float apply(float t) {
            if (t <= 0f) return 0f;
            if (t >= 1f) return 1f;
            double c4 = (2.0 * Math.PI) / 3.0;
            // The sine's period in t is 0.3 and its amplitude halves every 0.1; at t = 1 this
            // would give about 1.0005, hence the clamp above.
            return (float) (Math.pow(2.0, -10.0 * t) * Math.sin((t * 10.0 - 0.75) * c4)) + 1f;
        }
    },
    
    /**
     * Four-hump bounce that lands on 1.
     */
    OUT_BOUNCE {
        @Override
        public float apply(float t) {
            float n1 = 7.5625f;
            // n1 is d1 squared, so the first arc reaches exactly 1 at t = 1/d1 ≈ 0.364.
            float d1 = 2.75f;
            
            if (t < 1f / d1) {
                return n1 * t * t;
            } else if (t < 2f / d1) {
                // Centres the second hump at 1.5/d1 with its low at 0.75; at t = 1/d1 the offset
                // −0.5/d1 gives 7.5625·0.25/7.5625 + 0.75 = 1.
                t -= 1.5f / d1;
                return n1 * t * t + 0.75f;
            } else if (t < 2.5f / d1) {
                t -= 2.25f / d1;
                return n1 * t * t + 0.9375f;
            } else {
                // At t = 1 the offset is 0.125/d1, giving 0.015625 + 0.984375 = 1.
                t -= 2.625f / d1;
                return n1 * t * t + 0.984375f;
            }
        }
    };
    
    public abstract float apply(float t);
    
    /**
     * Multiplies base into 1 exp times, so an exp of zero or less returns 1.
     */
    private static float power(float base, int exp) {
        float r = 1f;
        for (int i = 0; i < exp; ++i) {
            r *= base;
        }
        
        return r;
    }
}
