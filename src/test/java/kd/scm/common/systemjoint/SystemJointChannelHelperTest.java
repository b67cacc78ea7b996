/*
 * Checks how SystemJointChannelHelper finds data channels among saved pbd_scdatachannel rows.
 * Lookups go by id, by joint system type, by the isdefault flag, or by the "connecterp" parameter
 * when no channel is flagged. It also checks which integration link a channel reaches. Channel
 * rows refer to a channel type, an integration data source and a database link, all registered
 * here as entity types. Each test saves rows into the cleared store and compares the returned rows
 * by identity.
 */
package kd.scm.common.systemjoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.MemoryStore;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

class SystemJointChannelHelperTest {
    private static final DynamicObjectType CHANNEL_TYPE = EntityMetadataCache.register(new MainEntityType("pbd_jointchanneltype"))
            .addProperty("number", "编码").addProperty("jointsystemtype", "对接系统类型");
    private static final DynamicObjectType LINK = EntityMetadataCache.register(new MainEntityType("isc_database_link"))
            .addProperty("number", "编码");
    private static final DynamicObjectType DATA_SOURCE = EntityMetadataCache.register(new MainEntityType("isc_data_source"))
            .addProperty("number", "编码").addRefProperty("dblink", "连接", "isc_database_link");
    /**
     * The channel's own connecterp field is what the fallback in the second test matches against
     * the parameter.
     */
    private static final DynamicObjectType CHANNEL = EntityMetadataCache.register(new MainEntityType("pbd_scdatachannel"))
            .addProperty("number", "编码").addProperty("isdefault", "默认").addProperty("connecterp", "对接ERP")
            .addRefProperty("jointchanneltype", "对接通道类型", "pbd_jointchanneltype")
            .addRefProperty("iscdatasource", "集成数据源", "isc_data_source")
            .addRefProperty("isclink", "集成连接", "isc_database_link");

    @BeforeEach
    void clear() {
        MemoryStore.clear();
        SystemParamServiceHelper.clear();
    }

    private static DynamicObject save(DynamicObjectType type, Object... namesAndValues) {
        DynamicObject row = new DynamicObject(type);
        // Arguments alternate between name and value, so a missing last value would overrun the
        // array.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            row.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[]{row});
        return row;
    }

    private static DynamicObject channel(String number, boolean isdefault, String connecterp, String systemType) {
        // Each channel gets a fresh channel type whose number and jointsystemtype are both the
        // system type.
        return save(CHANNEL, "number", number, "isdefault", isdefault, "connecterp", connecterp,
                "jointchanneltype", save(CHANNEL_TYPE, "number", systemType, "jointsystemtype", systemType));
    }

    @Test
    void looksUpChannels() {
        DynamicObject xk = channel("xk", true, "xkcloud", "xkcloud");
        DynamicObject cosmic = channel("cosmichandleservice", false, "eas", "eas");

        // The id is passed as a string, and the same saved row comes back.
        assertSame(xk, SystemJointChannelHelper.getJointChannelData(xk.getString("id")));
        assertSame(xk, SystemJointChannelHelper.getDefaultChannel("xkcloud"));
        // The eas channel is not flagged as default, so no default is found for eas.
        assertNull(SystemJointChannelHelper.getDefaultChannel("eas"));
        // Lookup by system type ignores the default flag.
        assertSame(cosmic, SystemJointChannelHelper.getJointChannelSystemType("eas"));
        assertEquals(xk.getString("id"), SystemJointChannelHelper.getDefaultJointChannelId());
        // The channel numbered "cosmichandleservice" is returned here even though it is not the
        // default.
        assertSame(cosmic, SystemJointChannelHelper.getCosmicJointDataChannel());
        assertTrue(SystemJointChannelHelper.hasSpecJointType(cosmic.getString("id"), "eas"));
        // hasSpecJointType takes a channel id or a channel row; the xk channel's type is not eas,
        // and a null row gives false.
        assertFalse(SystemJointChannelHelper.hasSpecJointType(xk, "eas"));
        assertFalse(SystemJointChannelHelper.hasSpecJointType((DynamicObject) null, "eas"));
    }

    @Test
    void defaultChannelFallsBackToConnectedErp() {
        DynamicObject xk = channel("xk", false, "xkcloud", "xkcloud");
        DynamicObject eas = channel("eas", false, "eas", "eas");
        // No channel is flagged as default and no connecterp parameter is set, so both lookups
        // give null.
        assertNull(SystemJointChannelHelper.getDefaultJointChannelId());
        assertNull(SystemJointChannelHelper.getCosmicJointDataChannel());

        SystemParamServiceHelper.setAppParameter("eae607fb000143ac", "connecterp", "eas");
        // With the parameter set, the channel whose connecterp matches it becomes the default.
        assertSame(eas, SystemJointChannelHelper.getDefaultJointChannelData());
        assertSame(eas, SystemJointChannelHelper.getCosmicJointDataChannel());

        xk.set("isdefault", true);
    }

    @Test
    void dataSourceTakesPrecedenceOverIscLink() {
        DynamicObject sourceLink = save(LINK, "number", "L1");
        DynamicObject channelLink = save(LINK, "number", "L2");
        DynamicObject channel = channel("xk", true, "xkcloud", "xkcloud");
        channel.set("isclink", channelLink);
        // Without a data source, the channel's own isclink is returned.
        assertSame(channelLink, SystemJointChannelHelper.getJointDataIscLink(channel));

        DynamicObject dataSource = save(DATA_SOURCE, "number", "DS1", "dblink", sourceLink);
        channel.set("iscdatasource", dataSource);
        // Once a data source is set, its dblink wins over isclink.
        assertSame(sourceLink, SystemJointChannelHelper.getJointDataIscLink(channel));

        // a data source without a link gives none, and isclink is not read
        dataSource.set("dblink", null);
        assertNull(SystemJointChannelHelper.getJointDataIscLink(channel));
        assertNull(SystemJointChannelHelper.getJointDataIscLink(null));
    }
}
