/*
 * Tests for the screens that add or edit a consumed-part line or a service-charge line of a call,
 * checked through the amounts each screen shows and the rows it leaves in the test server's store.
 * Some tests go through the call screen and its buttons. Others open a line screen straight from
 * the extras the call screen would send, which is what consume does for call SC2. The amount
 * checks follow one chain: rate times quantity, less a percent or fixed discount, gives the amount
 * after discount; each tax percent applies to that amount, and the net is that amount plus the
 * taxes. Most checks rest on a rate of 230.00 for the relay item or on line SIL1, which loads at
 * 450.00 with 18 percent tax.
 */
package com.cynorix.dptracker.svclines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.ConsumePartDetails;
import com.cynorix.dptracker.activities.common.EditConsumePartDetails;
import com.cynorix.dptracker.activities.common.EditServicecharge;
import com.cynorix.dptracker.activities.common.Servicecharge;

import org.junit.Test;

import java.util.Map;

/** Consumed-part and service-charge lines, and the amount rules (discount, taxes, net) they rest on. */
public class ConsumeChargeLinesTest extends LinesBase {
    /**
     * Product status sent for a product under warranty; with it the consume screen presets no tax.
     */
    static final String UNDER_WARRANTY = "8d7969c9-cf8a-4175-894e-ad7c4dab1628";

    /**
     * productStatus decides whether a tax is preset, so each test chooses it; the date is the
     * call's own day, as the call screen would pass it.
     */
    private ConsumePartDetails consume(String productStatus) {
        return open(ConsumePartDetails.class, "servicecallID", "SC2", "lagerID", "CUS2", "type", "Insert",
                "Productstatus", productStatus, "Dt", callDay("SC2"));
    }


    @Test
    public void addConsumedPartThenSaveAndAdd() {
        openCall("SC-0002");
        ConsumePartDetails a = fromCall(R.id.addConsumeBt, ConsumePartDetails.class);
        type(a, R.id.spareinvoicenumber, "INV-5001");
        // Picking the item fills its rate, 230.00, and with status PS2 an 18 percent first tax.
        pick(a, R.id.consumeitem, "Control Panel Relay");
        assertEquals("230.00", text(a, R.id.cosumerate));
        assertEquals("18", text(a, R.id.consumetax1));       // GST 18 % preset for a product out of warranty
        pick(a, R.id.consumelocation, "Van Stock");
        // The chosen location's label carries its stock, 3, which bounds the quantity that may be
        // consumed.
        assertEquals("Van Stock - Ravi Kumar - ( 3 )", text(a, R.id.consumelocation));
        pick(a, R.id.consumebarcodedrop, "REL-4001");
        click(a, R.id.consumeqquantity);
        dialogEntry(R.id.quantity, "2", R.id.savequantity);
        click(a, R.id.consumediscount);
        dialogEntry(R.id.discount, "10", R.id.savediscount);
        // Worked: 230.00 × 2 = 460.00, less 10 percent gives 414.00; 18 percent of that is 74.52,
        // and the net is 488.52.
        assertEquals("414.00", text(a, R.id.consumeAAD));
        assertEquals("74.52", text(a, R.id.consumetextamount1));
        assertEquals("488.52", text(a, R.id.consumenetamount));
        // Save and add opens a blank screen for the next line that keeps the invoice number but
        // not the item.
        save(a, R.id.saveandaddButtonConsumepart);
        ConsumePartDetails blank = next(ConsumePartDetails.class);
        assertEquals("", text(blank, R.id.consumeitem));
        assertEquals("INV-5001", text(blank, R.id.spareinvoicenumber));
        Map<String, String> l = line("item_lines", "ServiceCallId", "SC2", "Mode", "S", "ItmId", "I4");
        assertEquals("488.52", l.get("NetAmt"));
        assertEquals("REL-4001", l.get("SrNo"));
        // Consuming 2 of the 3 in stock must leave 1 at that location.
        assertEquals("1", line("stock", "LocId", "LOC1", "ItmId", "I4").get("Stk"));
        blank.finish();
        // Closing the blank screen returns to the call, whose spare list must now show the new
        // consumed line.
        assertEquals(true, backToCall(R.id.spareLinear).contains("Consumed : Control Panel Relay  Qty 2"));
    }

    @Test
    public void editConsumedPartKeepsLoadedAmounts() {
        openCall("SC-0002");
        EditConsumePartDetails e = lineOfCall(R.id.spareLinear, "Consumed", EditConsumePartDetails.class);
        // SIL1 loads at 450.00 with 18 percent tax, hence a net of 531.00.
        assertEquals("450.00", text(e, R.id.consumeAAD));
        assertEquals("531.00", text(e, R.id.consumenetamount));
        type(e, R.id.consumetax1, "5");
        // Changing tax 1 to 5 percent recomputes the net from the loaded amount, 450.00 + 22.50 =
        // 472.50, and that value is what gets saved.
        assertEquals("472.50", text(e, R.id.consumenetamount));
        save(e, R.id.saveButtonConsumepart);
        assertEquals("472.50", line("item_lines", "ServiceCallItmLnId", "SIL1").get("NetAmt"));
    }

    @Test
    public void discountAmountTaxesTheAmountAfterDiscount() {
        ConsumePartDetails a = consume("PS2");
        pick(a, R.id.consumeitem, "Control Panel Relay");
        click(a, R.id.consumediscounamount);
        dialogEntry(R.id.discountamount, "30", R.id.savediscount);
        // A fixed discount of 30 on 230.00 gives 200.00; tax is taken on that amount, 36.00, for a
        // net of 236.00.
        assertEquals(200.0, Double.parseDouble(text(a, R.id.consumeAAD)), 0.001);
        assertEquals(36.0, Double.parseDouble(text(a, R.id.consumetextamount1)), 0.001);
        assertEquals(236.0, Double.parseDouble(text(a, R.id.consumenetamount)), 0.001);
    }

    @Test
    public void rateChangeKeepsAmountAndTaxInNet() {
        ConsumePartDetails a = consume(UNDER_WARRANTY);       // no tax preset under warranty
        pick(a, R.id.consumeitem, "Control Panel Relay");
        type(a, R.id.consumetax1, "18");
        // Tax 18 is typed before the rate, so the rate change must keep it: 200.00 + 36.00 =
        // 236.00.
        type(a, R.id.cosumerate, "200");
        assertEquals("236.00", text(a, R.id.consumenetamount));
    }

    @Test
    public void editedRateKeepsTaxesInNet() {
        EditConsumePartDetails e = open(EditConsumePartDetails.class, "ServiceCallItmLnId", "SIL1", "LnNo", "1",
                "Productstatus", "PS2", "servicecallID", "SC2", "lagerID", "CUS2", "Dt", callDay("SC2"));
        click(e, R.id.consumediscount);
        // An empty discount entry clears it; a new rate of 400 then gives 400.00 + 72.00 at the
        // loaded 18 percent, 472.00.
        dialogEntry(R.id.discount, "", R.id.savediscount);     // no discount
        type(e, R.id.cosumerate, "400");
        assertEquals("472.00", text(e, R.id.consumenetamount));
    }

    @Test
    public void editedQuantityTaxesTheAmountAfterDiscount() {
        EditConsumePartDetails e = open(EditConsumePartDetails.class, "ServiceCallItmLnId", "SIL1", "LnNo", "1",
                "Productstatus", "PS2", "servicecallID", "SC2", "lagerID", "CUS2", "Dt", callDay("SC2"));
        click(e, R.id.consumediscount);
        dialogEntry(R.id.discount, "10", R.id.savediscount);
        click(e, R.id.consumeqquantity);
        dialogEntry(R.id.quantity, "2", R.id.savequantity);
        // The loaded rate of 450.00 times 2 is 900.00, and less 10 percent is 810.00; 18 percent
        // tax on that is 145.80, for a net of 955.80.
        assertEquals("810.00", text(e, R.id.consumeAAD));
        assertEquals("145.80", text(e, R.id.consumetextamount1));
        assertEquals("955.80", text(e, R.id.consumenetamount));
    }

    @Test
    public void taxTwoAloneAndAClearedDiscountCountInNet() {
        ConsumePartDetails a = consume(UNDER_WARRANTY);       // no tax 1 preset
        pick(a, R.id.consumeitem, "Control Panel Relay");
        type(a, R.id.consumetext2, "5");
        // Tax 2 alone must count: 230.00 plus 5 percent is 241.50.
        assertEquals("241.50", text(a, R.id.consumenetamount));
        click(a, R.id.consumediscount);
        dialogEntry(R.id.discount, "10", R.id.savediscount);
        // With a 10 percent discount the amount is 207.00, so tax 2 becomes 10.35 and the net
        // 217.35.
        assertEquals("10.35", text(a, R.id.consumetextamount2));
        assertEquals("217.35", text(a, R.id.consumenetamount));
        click(a, R.id.consumediscount);
        dialogEntry(R.id.discount, "", R.id.savediscount);   // the discount taken off again
        // Clearing the discount must restore the full amount and empty the discount-amount field,
        // so the net goes back to 241.50.
        assertEquals("230.00", text(a, R.id.consumeAAD));
        assertEquals("", text(a, R.id.consumediscounamount));
        assertEquals("241.50", text(a, R.id.consumenetamount));
    }

    @Test
    public void editedLineKeepsTaxTwoWhenTaxOneIsCleared() {
        EditConsumePartDetails e = open(EditConsumePartDetails.class, "ServiceCallItmLnId", "SIL1", "LnNo", "1",
                "Productstatus", "PS2", "servicecallID", "SC2", "lagerID", "CUS2", "Dt", callDay("SC2"));
        type(e, R.id.consumetext2, "5");
        // Adding 5 percent tax 2 on top of the loaded 18 percent gives 450.00 + 81.00 + 22.50 =
        // 553.50.
        assertEquals("553.50", text(e, R.id.consumenetamount));
        type(e, R.id.consumetax1, "");
        // Emptying tax 1 drops only its 81.00 and leaves 472.50, which is also what gets saved.
        assertEquals("472.50", text(e, R.id.consumenetamount));
        save(e, R.id.saveButtonConsumepart);
        assertEquals("472.50", line("item_lines", "ServiceCallItmLnId", "SIL1").get("NetAmt"));
    }

    @Test
    public void quantityAboveStockIsNotSaved() {
        ConsumePartDetails a = consume("PS2");
        type(a, R.id.spareinvoicenumber, "INV-5002");
        pick(a, R.id.consumeitem, "Control Panel Relay");
        pick(a, R.id.consumelocation, "Van Stock");
        click(a, R.id.consumeqquantity);
        dialogEntry(R.id.quantity, "4", R.id.savequantity);
        // Asking for 4 when the location holds 3 must be refused: the screen stays open, the toast
        // explains why, and no line is stored.
        save(a, R.id.saveButtonConsumepart);
        assertFalse(a.isFinishing());
        assertEquals("You can not enter quantity more than stock quantity.", toast());
        assertNull(line("item_lines", "ServiceCallId", "SC2", "Mode", "S", "ItmId", "I4"));
    }

    @Test
    public void chargeWithoutDiscountOrTaxSavesItsAmountAsNet() {
        openCall("SC-0001");
        Servicecharge a = fromCall(R.id.addServiceChargeBt, Servicecharge.class);
        type(a, R.id.servicesrno, "INV-6002");
        pick(a, R.id.serviceitem, "Installation Visit Charge");
        save(a, R.id.serviceChargessaveButtonbt);
        // With no discount and no tax, the net saved equals the item's amount, 450.00.
        assertEquals("450.00", line("item_lines", "ServiceCallId", "SC1", "Mode", "C").get("NetAmt"));
    }

    @Test
    public void addAndEditServiceCharge() {
        openCall("SC-0001");
        Servicecharge a = fromCall(R.id.addServiceChargeBt, Servicecharge.class);
        type(a, R.id.servicesrno, "INV-6001");
        pick(a, R.id.serviceitem, "Installation Visit Charge");
        assertEquals("450.00", text(a, R.id.serviceamount));     // the customer's standard rate
        type(a, R.id.servicediscount, "10");
        pick(a, R.id.servicetaxNarration1, "CGST 9%");                 // no preset: the call's product is under warranty
        type(a, R.id.servicetax1, "9");
        // Worked: 450.00 less 10 percent is 405.00, and adding 9 percent tax of 36.45 gives
        // 441.45.
        assertEquals("441.45", text(a, R.id.servicenetamount));
        save(a, R.id.serviceChargessaveButtonbt);
        Map<String, String> l = line("item_lines", "ServiceCallId", "SC1", "Mode", "C");
        assertEquals("441.45", l.get("NetAmt"));

        // Going back to the call must show exactly this one spare line.
        assertEquals(java.util.Arrays.asList("Service charge : Installation Visit Charge"), backToCall(R.id.spareLinear));
        EditServicecharge e = lineOfCall(R.id.spareLinear, "Service charge", EditServicecharge.class);
        assertEquals("10", text(e, R.id.servicediscount));
        assertEquals("441.45", text(e, R.id.servicenetamount));
        assertEquals("CGST 9%", text(e, R.id.servicetaxNarration1));   // the saved ledger, not the default one
        type(e, R.id.servicetax1, "5");
        save(e, R.id.serviceChargessaveButtonbt);
        Map<String, String> edited = line("item_lines", "ServiceCallItmLnId", l.get("ServiceCallItmLnId"));
        // The edit recomputes from the saved discount: 405.00 plus 5 percent is 425.25.
        assertEquals("425.25", edited.get("NetAmt"));
        assertEquals("TX9C", edited.get("TaxNarrationId1"));
    }

    @Test
    public void serviceChargeWithoutItemIsNotSaved() {
        Servicecharge a = open(Servicecharge.class, "servicecallID", "SC1", "lagerID", "CUS1", "type", "Insert",
                "Productstatus", "PS2");
        type(a, R.id.servicesrno, "INV-6002");
        save(a, R.id.serviceChargessaveButtonbt);
        // Without an item the save is refused before anything reaches the store.
        assertEquals("Please select service item.", toast());
        assertFalse(a.isFinishing());
        assertNull(line("item_lines", "ServiceCallId", "SC1", "Mode", "C"));
    }
}
