/*
 * Reads and writes a sequence of search ranges that has no count field, so the read loop relies on
 * the reader's payload end to know where the list stops.
 */
package com.symelio.gsa.agentx.protocol;

import java.util.ArrayList;

/**
 * The search ranges of a get PDU, in order. Reading takes ranges up to the end of the PDU's
 * payload.
 */
public class SearchRangeList extends ArrayList<SearchRange> implements AgentXSerializable {

	private static final long serialVersionUID = 1L;

	public void read(AgentXByteArrayPacketReader reader) {
		while (reader.hasMorePayload()) {
			SearchRange range = new SearchRange();
			range.read(reader);
			add(range);
		}
	}

	public void write(AgentXByteArrayPacketWriter writer) {
		for (SearchRange range : this) {
			range.write(writer);
		}
	}
}
