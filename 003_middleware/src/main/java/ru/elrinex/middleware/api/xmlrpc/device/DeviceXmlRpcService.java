/*
 * Declares the calls a device may make under the Device handler name. Most come in pairs, with and
 * without an auth key, which the server tells apart by the number of parameters sent.
 */
package ru.elrinex.middleware.api.xmlrpc.device;

import java.util.Date;
import java.util.List;

import org.apache.xmlrpc.XmlRpcException;

import ru.elrinex.middleware.api.xmlrpc.dto.AccountInfoDto;
import ru.elrinex.middleware.api.xmlrpc.dto.AvailableTarifsInfoDto;
import ru.elrinex.middleware.api.xmlrpc.dto.ChannelListDto;
import ru.elrinex.middleware.api.xmlrpc.dto.DeviceInfoDto;
import ru.elrinex.middleware.api.xmlrpc.dto.EpgInfoDto;
import ru.elrinex.middleware.api.xmlrpc.dto.TarifHistoryItemDto;
import ru.elrinex.middleware.api.xmlrpc.support.SpringXmlRpcServiceInterface;

/**
 * The "Device" handler.
 */
public interface DeviceXmlRpcService extends SpringXmlRpcServiceInterface {

    DeviceInfoDto getInfo() throws XmlRpcException;

    DeviceInfoDto getInfo(String deviceAuthKey) throws XmlRpcException;

    ChannelListDto getChannelList() throws XmlRpcException;

    ChannelListDto getChannelList(String deviceAuthKey) throws XmlRpcException;

    AccountInfoDto getAccountInfo(String deviceAuthKey) throws XmlRpcException;

    EpgInfoDto getShortEPG() throws XmlRpcException;

    EpgInfoDto getShortEPG(String deviceAuthKey) throws XmlRpcException;

    /**
     * Reports playback of a channel between start and stop. The quality counters arrive as
     * strings, and the boolean is the XML-RPC reply.
     */
    boolean sendStatChannelView(Integer channelId, Date start, Date stop, String lostFrames, String demuxDiscontinuity,
                                String demuxCorrupted, String netSolDrops) throws XmlRpcException;

    AvailableTarifsInfoDto getAvailableTarifs(String deviceAuthKey) throws XmlRpcException;

    /**
     * The list is sent as an XML-RPC array of TarifHistoryItemDto structs.
     */
    List<TarifHistoryItemDto> getTarifsHistory(String deviceAuthKey) throws XmlRpcException;
}
