/*
 * Writes a Money as an object with numberStripped and currency entries, and rebuilds a Money from
 * the map that the parser yields. Writing goes through the serializer's o0 output. Reading first
 * resolves the currency code, then checks the amount's type, then calls Money.of with
 * Monetary.getCurrency.
 */
package money;

import OooO00o.OooO;

import OooO0Oo.k_2;

import OooO0o.a0_2;
import OooO0o.j0;
import OooO0o.o0;

import f.v_2;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.money.Monetary;

import org.javamoney.moneta.Money;

public final class MoneyCodec implements j0, v_2 {

    public static final MoneyCodec instance = new MoneyCodec();

    @Override
    public final void b(
            final a0_2 serializer,
            final Object object,
            final Object fieldName,
            final Type fieldType,
            final int features) throws IOException {
        final Money money = (Money) object;
        // A null value gets no braces; the serializer's r() call handles it instead.
        if (money == null) {
            serializer.r();
        } else {
            final o0 out = serializer.j;
            out.write("{\"numberStripped\":");
            out.x(money.getNumberStripped());
            // Only the currency code is written, not the whole currency object.
            out.p(',', "currency", money.getCurrency().getCurrencyCode());
            out.write((int) '}');
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> T c(
            final k_2 parser,
            final Type type,
            final Object fieldName) {
        final OooO map = parser.Y();

        final Object currencyObject = map.get("currency");
        final String currencyCode;
        // Currency may arrive as a nested object holding currencyCode or as a bare code string;
        // anything else leaves currencyCode null.
        if (currencyObject instanceof OooO) {
            currencyCode = ((OooO) currencyObject).E("currencyCode");
        } else if (currencyObject instanceof String) {
            currencyCode = (String) currencyObject;
        } else {
            currencyCode = null;
        }

        final Object numberObject = map.get("numberStripped");
        final Number number;
        // Only BigDecimal, Integer or BigInteger amounts are accepted; a Long, a Double or null
        // throws UnsupportedOperationException.
        if (numberObject instanceof BigDecimal
                || numberObject instanceof Integer
                || numberObject instanceof BigInteger) {
            number = (Number) numberObject;
        } else {
            throw new UnsupportedOperationException();
        }

        return (T) Money.of(number, Monetary.getCurrency(currencyCode));
    }

    @Override
    public final int e() {
        return 0;
    }
}
