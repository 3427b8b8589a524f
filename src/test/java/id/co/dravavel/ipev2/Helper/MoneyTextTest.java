package id.co.dravavel.ipev2.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.NumberFormat;
import java.util.Locale;

/** Money text that screens and receipts write and then read back. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTextTest {
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    /** The sales discount watchers do replace(",", "") + parseInt on Money text, on any device. */
    @Test
    public void moneyTextParsesBackUnderIndonesianAndUsLocale() {
        FormatMoney fm = new FormatMoney();
        for (Locale locale : new Locale[]{new Locale("id", "ID"), Locale.US}) {
            Locale.setDefault(locale);
            for (double amount : new double[]{0, 5000, 45000, 1234567, -20000}) {
                assertEquals((int) amount, Integer.parseInt(fm.Money(amount).replace(",", "")));
                assertEquals((int) amount, fm.RemoveMoney(fm.Money(amount)));
            }
        }
        // ShiftCashAdapter.check leaves out an empty voucher field by catching this.
        try {
            fm.RemoveMoney("");
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    /** The shift slip's QR amount and printed total come from NumberFormat text of the default locale. */
    @Test
    public void shiftSlipAmountIsBareDigitsWhateverTheDefaultLocale() {
        FormatMoney fm = new FormatMoney();
        for (Locale locale : new Locale[]{new Locale("id", "ID"), new Locale("en_US")}) {
            Locale.setDefault(locale);
            NumberFormat n = NumberFormat.getNumberInstance();
            n.setMaximumFractionDigits(0);
            assertEquals("1234567", fm.RemovePeriodSparator(n.format(1234567.4)));
            assertEquals("Rp 1.234.567", TextHelper.convertToMoneyFormat_IDR(fm.RemovePeriodSparator(n.format(1234567.4)), "Rp", false));
        }
        // SaldomuOtp2Fragment passes String.valueOf(Double); Home has set en_US by then.
        assertEquals("150000", fm.RemovePeriodSparator(String.valueOf(150000.0)));
        assertEquals("15000000", fm.RemovePeriodSparator(String.valueOf(15000000.0)));
    }

    /** The shift slip QR is AES-CBC with these values; a wrong length makes it print "null". */
    @Test
    public void qrPayloadEncryptsWithTheKeyAndIv() {
        String json = "{\"doc_no\":\"S001.S_01.F\",\"amount\":\"150000\"}";
        String qr = EncryptDecryptAESCBC.encrypt(SecretKeyEncrypted.CIPHER_KEY, SecretKeyEncrypted.IV, json);
        assertNotNull(qr);
        assertEquals(json, EncryptDecryptAESCBC.decrypt(SecretKeyEncrypted.CIPHER_KEY, SecretKeyEncrypted.IV, qr).trim());
    }
}
