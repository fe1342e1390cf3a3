package justdial.jdpay;

public interface BooleanProbeAlt {
    boolean isEnabled();
}
