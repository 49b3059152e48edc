/*
 * Implemented by the activity that BackNavigationCallback's tag 1 casts to and passes "cancelled".
 */
package host;

/**
 * The screen that ends a payment with its status.
 */
public interface PaymentHost {
    void returnPaymentStatus(String status);
}
