package justdial.jdpay;

public interface BooleanProbe {
    boolean isReady();
}
