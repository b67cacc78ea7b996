/*
 * Runs a demo from a single main method. It registers metadata for users, business partners,
 * suppliers and purchase orders, then builds and saves one linked set of rows: the order's
 * supplier leads to a partner whose entry row holds a user with an openid. It then drives the
 * purchase order list plug-in through a "wechat" click and prints the messages, tips and client
 * requests left on the view. Last, it changes the quantity of the first order line, runs the
 * quantity-change recalculation and prints every field of that line.
 */
package kd.scm.common.example;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.form.control.events.BeforeItemClickEvent;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.list.ListView;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.common.constant.PurMetaDataConstant;
import kd.scm.common.form.PurChatEngineList;
import kd.scm.common.util.calmodel.CalModelFactory;

/**
 * The host's part, as the platform would do it: declares the entity types, saves a supplier, its
 * business partner with a staff user and a purchase order, clicks "wechat" on the list of purchase
 * orders, then recalculates an order line after a quantity change.
 */
public class Example {

    /** The order line fields that the quantity recalculation reads and writes. */
    private static final String[] LINE_FIELDS = {"qty", "price", "taxprice", "taxrate", "dctrate", "discounttype",
            "dctamount", "amount", "tax", "taxamount", "actprice", "acttaxprice", "actcheckprice", "actcheckamount",
            "actchecktaxamount"};

    public static void main(String[] args) {
        // Every entity type is registered before newRow asks the cache for it, so registration has
        // to run first.
        EntityMetadataCache.register(new MainEntityType(PurMetaDataConstant.BOS_USER)).addProperty("openid", "开放id");
        // Partner users live in the entryentity collection, not in a direct field, so the user is
        // attached through a new entry row.
        EntityMetadataCache.register(new MainEntityType(PurMetaDataConstant.BD_BIZPARTNER)).addProperty("name", "名称")
                .addEntry("entryentity").addRefProperty("user", "业务员", PurMetaDataConstant.BOS_USER);
        EntityMetadataCache.register(new MainEntityType(PurMetaDataConstant.BD_SUPPLIER)).addProperty("name", "名称")
                .addRefProperty("bizpartner", "商务伙伴", PurMetaDataConstant.BD_BIZPARTNER);
        MainEntityType orderType = EntityMetadataCache.register(new MainEntityType(PurMetaDataConstant.PUR_ORDER));
        orderType.addProperty("billno", "单据编号").addRefProperty("supplier", "供应商", PurMetaDataConstant.BD_SUPPLIER)
                .addProperty("taxtype", "含税类型").addProperty("exchrate", "汇率");
        // Order lines are the billentry collection, and each name in LINE_FIELDS becomes one of
        // its properties, with the name also used as the caption.
        DynamicObjectType lineType = orderType.addEntry("billentry");
        for (String field : LINE_FIELDS) {
            lineType.addProperty(field, field);
        }

        DynamicObject user = newRow(PurMetaDataConstant.BOS_USER, "openid", "supplier-sales-openid");
        DynamicObject partner = newRow(PurMetaDataConstant.BD_BIZPARTNER, "name", "Partner Ltd");
        partner.getDynamicObjectCollection("entryentity").addNew().set("user", user);
        DynamicObject supplier = newRow(PurMetaDataConstant.BD_SUPPLIER, "name", "Supplier Ltd");
        supplier.set("bizpartner", partner);
        DynamicObject order = newRow(PurMetaDataConstant.PUR_ORDER, "billno", "PO-0001");
        order.set("supplier", supplier);
        // Tax type "2" is TAXSEXPRICE_EXTAX, entry excluding tax: at price 10.00 and rate 13, tax
        // = 10.00 × 13 / 100 = 1.30, which matches the tax price 11.30 set below.
        order.set("taxtype", "2");
        DynamicObject line = order.getDynamicObjectCollection("billentry").addNew();
        line.set("qty", BigDecimal.ONE);
        line.set("price", new BigDecimal("10.00"));
        line.set("taxprice", new BigDecimal("11.30"));
        line.set("taxrate", new BigDecimal("13"));
        line.set("actcheckprice", new BigDecimal("10.00"));
        // Saves user, partner, supplier and order in one call.
        SaveServiceHelper.save(new DynamicObject[]{user, partner, supplier, order});

        // The list of purchase orders with the plug-in attached; the user selects the order and
        // clicks "wechat".
        ListView listView = new ListView(PurMetaDataConstant.PUR_ORDER);
        PurChatEngineList plugin = new PurChatEngineList();
        plugin.setView(listView);
        // Selects the saved order by its primary key, the way a user selects a row before
        // clicking.
        listView.getSelectedRows().add(order.getPkValue());
        BeforeItemClickEvent beforeClick = new BeforeItemClickEvent("wechat");
        plugin.beforeItemClick(beforeClick);
        // itemClick runs only if beforeItemClick left the event uncancelled, following the
        // two-step click.
        if (!beforeClick.isCancel()) {
            plugin.itemClick(new ItemClickEvent("wechat"));
        }
        System.out.println("messages: " + listView.getMessages());
        System.out.println("tips: " + listView.getTipNotifications());
        System.out.println("client requests: " + listView.getClientRequests());

        // The quantity of the first order line changes from 1 to 5, and the field-change event
        // recalculates the line.
        DataModel model = new DataModel(order);
        // Sets qty to 5 on row 0 of the entry. The recalculation is a separate call, and
        // proChanged is told the entry, the field and the row that changed.
        model.setValue("qty", new BigDecimal("5"), 0);
        new CalModelFactory().createCal().proChanged(model, "billentry", "qty", "", 0);
        StringBuilder printed = new StringBuilder("order line 1:");
        // Reads the values back from line, the first billentry row created above, in LINE_FIELDS
        // order.
        for (String field : LINE_FIELDS) {
            printed.append(' ').append(field).append('=').append(line.get(field));
        }
        System.out.println(printed);
    }

    /**
     * Builds an unsaved row of an already registered entity type and sets one field on it.
     */
    private static DynamicObject newRow(String entityName, String field, Object value) {
        DynamicObject row = new DynamicObject(EntityMetadataCache.getDataEntityType(entityName));
        row.set(field, value);
        return row;
    }
}
