package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.protocol.SearchRangeList;

/**
 * AgentX Gets are implemented simply using a SearchRangeList
 * and the PDUType has to be present in the header to identify the kind of Get
 * request (Get, GetNext, GetBulk)
 *
 */
public class AgentXGetPDU extends AbstractAgentXPDU implements IGetPDU {
	
	/**
	 * Get and GetNext share the same search range payload, so only this type in the header tells
	 * them apart.
	 */
	public static final PDUType MY_TYPE = PDUType.GET;
	
	private SearchRangeList searchRangeList;

	AgentXGetPDU(PDUType.PDU_CTOR_METHOD_ACCESS_KEY key) {
		super(MY_TYPE, key);
	}
	

	public SearchRangeList getSearchRangeList() {
		return searchRangeList;
	}

	@Override
	public void readPayload(AgentXByteArrayPacketReader reader) {
		// Each read builds a fresh list, replacing any earlier one.
		searchRangeList = new SearchRangeList();
		searchRangeList.read(reader);
	}

	@Override
	public void writePayload(AgentXByteArrayPacketWriter writer) {
		if (searchRangeList != null) searchRangeList.write(writer);
	}
	
}
