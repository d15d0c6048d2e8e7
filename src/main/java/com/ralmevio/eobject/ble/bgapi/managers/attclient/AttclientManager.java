/*
 * Turns the asynchronous BGAPI attribute-client callbacks into blocking calls. Command
 * acknowledgements arrive through the listener methods and are stored as the single latest
 * response per connection. Procedure events are appended to a per-connection list capped at 1000
 * entries. Each public operation first clears stale state for its connection, sends a BGAPI
 * command and polls until the matching response arrives; most then poll for a terminating event
 * before reading the collected events. Public operations are synchronized on the manager, so only
 * one runs at a time, while the callbacks, which are not synchronized on it, write through the
 * synchronized maps. Notifications and indications skip the queues and go straight to the
 * connection's RemoteGATTListener.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attclient;

import static com.ralmevio.eobject.ble.bgapi.managers.attclient.AttclientEventType.ATTRIBUTE_FOUND;
import static com.ralmevio.eobject.ble.bgapi.managers.attclient.AttclientEventType.ATTRIBUTE_VALUE;
import static com.ralmevio.eobject.ble.bgapi.managers.attclient.AttclientEventType.FIND_INFORMATION_FOUND;
import static com.ralmevio.eobject.ble.bgapi.managers.attclient.AttclientEventType.GROUP_FOUND;
import static com.ralmevio.eobject.ble.bgapi.managers.attclient.AttclientEventType.INDICATED;
import static com.ralmevio.eobject.ble.bgapi.managers.attclient.AttclientEventType.PROCEDURE_COMPLETED;
import static com.ralmevio.eobject.ble.bgapi.managers.attclient.AttclientEventType.READ_MULTIPLE_RESPONSE;
import static com.ralmevio.eobject.ble.bgapi.managers.attclient.AttributeValueType.INDICATE;
import static com.ralmevio.eobject.ble.bgapi.managers.attclient.AttributeValueType.NOTIFY;

import com.ralmevio.eobject.ble.bgapi.codes.CommonResultCode;
import com.ralmevio.eobject.ble.bgapi.codes.ResultCode;
import com.ralmevio.eobject.ble.bgapi.listeners.AttclientListener;
import com.ralmevio.eobject.ble.bgapi.listeners.RemoteGATTListener;
import com.ralmevio.eobject.ble.exception.BLEException;
import com.ralmevio.eobject.ble.helpers.ByteHelper;
import com.ralmevio.eobject.ble.helpers.ResultCodeHelper;
import com.ralmevio.eobject.ble.remote.LERemoteConnection;
import com.ralmevio.eobject.ble.remote.LERemoteGATT;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.thingml.bglib.BGAPI;

public class AttclientManager implements AttclientListener {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(AttclientManager.class);
	
	/**
	 * Milliseconds each wait allows, counted from that wait's own start, so an operation that
	 * waits for a response and then an event can take up to about 20 seconds.
	 */
	private static final int TIMEOUT = 10000;
	/**
	 * Per-connection cap: when an add makes a list 1001 entries long, the entry at index 0 is
	 * dropped, so a list never stays above 1000.
	 */
	private static final int MAX_EVENTS = 1000;
	
	/**
	 * Keyed by connection handle and holding only the newest response, so any response callback
	 * overwrites the previous one whatever its type; waitForResponse therefore checks the type as
	 * well as presence.
	 */
	private Map<Integer,AttclientResponse> responses;
	/**
	 * Lists are created on first use by addEvent and shrink only through removeEvents. Types that
	 * no operation clears, such as INDICATED or GROUP_FOUND, build up until the cap trims them or
	 * checkConnection purges the connection.
	 */
	private Map<Integer,List<AttclientEvent>> events;
	private BGAPI bgapi;
	/**
	 * Supplied by the caller and only read here: a present key is what checkConnection treats as a
	 * live connection, and its device appears in error messages.
	 */
	private Map<Integer,LERemoteConnection> remoteConnections;
	
	public AttclientManager(BGAPI bgapi, Map<Integer,LERemoteConnection> remoteConnections) {
		responses = Collections.synchronizedMap(new HashMap<Integer,AttclientResponse>());
		events = Collections.synchronizedMap(new HashMap<Integer,List<AttclientEvent>>());
		this.bgapi = bgapi;
		this.remoteConnections = remoteConnections;
	}
	
	// Event Attributes
	
	@Override
	public void onIndicated(int connection, int attrhandle) {
		// Queued only; no public operation here waits for INDICATED events.
		AttclientEvent event = new AttclientEvent(INDICATED, new IndicatedData(attrhandle));
		addEvent(connection, event);
	}

	@Override
	public void onAttributeFound(int connection, int chrdecl, int value, int properties, byte[] uuid) {
		// The uuid goes through ByteHelper.reverse before storage, as in the group and
		// find-information handlers, so all three store uuids in the same byte order.
		AttclientEvent event = new AttclientEvent(ATTRIBUTE_FOUND, new AttributeFoundData(chrdecl, value, properties, ByteHelper.reverse(uuid)));
		addEvent(connection, event);
	}

	@Override
	public void onAttributeValue(int connection, int atthandle, int type, byte[] value) {
		// forType returns null for a code outside 0 to 5; null is not in the NOTIFY/INDICATE list,
		// so such a value is queued with a null type.
		AttributeValueType attributeValueType = AttributeValueType.forType(type);
		LOGGER.debug("receive attribute_value with type {}",attributeValueType);
		// Notify and indicate values are handed over at once and never queued, so readAttribute
		// cannot take an unsolicited update for its read result.
		if (Arrays.asList(NOTIFY,INDICATE).contains(attributeValueType)) {
			// Entries for this handle must be LERemoteGATT instances, or the cast throws
			// ClassCastException; with no connection or no listener the update is dropped.
			LERemoteGATT remoteGATT = (LERemoteGATT)remoteConnections.get(connection);
			if (remoteGATT != null) {
				RemoteGATTListener remoteGATTListener = remoteGATT.getRemoteGATTListener();
				if (remoteGATTListener != null) {
					remoteGATTListener.onRemoteCharacteristicChanged(atthandle, value);
				}
			}
		} else {
			AttclientEvent event = new AttclientEvent(ATTRIBUTE_VALUE, new AttributeValueData(atthandle, attributeValueType, value));
			addEvent(connection, event);
		}
	}

	@Override
	public void onGroupFound(int connection, int start, int end, byte[] uuid) {
		AttclientEvent event = new AttclientEvent(GROUP_FOUND, new GroupFoundData(start, end, ByteHelper.reverse(uuid)));
		addEvent(connection, event);				
	}

	@Override
	public void onFindInformationFound(int connection, int chrhandle, byte[] uuid) {
		AttclientEvent event = new AttclientEvent(FIND_INFORMATION_FOUND, new FindInformationFoundData(chrhandle, ByteHelper.reverse(uuid)));
		addEvent(connection, event);
	}

	@Override
	public void onReadMultipleResponse(int connection, byte[] handles) {
		AttclientEvent event = new AttclientEvent(READ_MULTIPLE_RESPONSE, new ReadMultipleResponseData(handles));
		addEvent(connection, event);
	}

	@Override
	public void onProcedureCompleted(int connection, int result, int chrhandle) {
		// This event marks the end of a procedure; findInformation and writeAttribute wait for it
		// and then check the mapped result code.
		AttclientEvent event = new AttclientEvent(PROCEDURE_COMPLETED, new ProcedureCompletedData(ResultCodeHelper.forCode(result), chrhandle));
		addEvent(connection, event);
	}

	// Response methods
	
	@Override
	public void onReserved() {
		// left blank intentionally
	}
	
	@Override
	public void onFindByTypeValue(int connection, int result) {
		// Each response handler follows this pattern: map the raw code, tag it with the command's
		// type and overwrite the connection's slot. This class waits only on FIND_INFORMATION,
		// READ_BY_HANDLE, ATTRIBUTE_WRITE and WRITE_COMMAND.
		AttclientResponse response = new AttclientResponse(AttclientResponseType.FIND_BY_TYPE_VALUE, ResultCodeHelper.forCode(result));
		setResponse(connection, response);
	}

	@Override
	public void onReadByGroupType(int connection, int result) {
		AttclientResponse response = new AttclientResponse(AttclientResponseType.READ_BY_GROUP_TYPE, ResultCodeHelper.forCode(result));
		setResponse(connection, response);
	}

	@Override
	public void onReadByType(int connection, int result) {
		AttclientResponse response = new AttclientResponse(AttclientResponseType.READ_BY_TYPE, ResultCodeHelper.forCode(result));
		setResponse(connection, response);
	}

	@Override
	public void onFindInformation(int connection, int result) {
		AttclientResponse response = new AttclientResponse(AttclientResponseType.FIND_INFORMATION, ResultCodeHelper.forCode(result));
		setResponse(connection, response);
	}

	@Override
	public void onReadByHandle(int connection, int result) {
		AttclientResponse response = new AttclientResponse(AttclientResponseType.READ_BY_HANDLE, ResultCodeHelper.forCode(result));
		setResponse(connection, response);	
	}

	@Override
	public void onAttributeWrite(int connection, int result) {
		AttclientResponse response = new AttclientResponse(AttclientResponseType.ATTRIBUTE_WRITE, ResultCodeHelper.forCode(result));
		setResponse(connection, response);
	}

	@Override
	public void onWriteCommand(int connection, int result) {
		AttclientResponse response = new AttclientResponse(AttclientResponseType.WRITE_COMMAND, ResultCodeHelper.forCode(result));
		setResponse(connection, response);
	}

	@Override
	public void onReadLong(int connection, int result) {
		AttclientResponse response = new AttclientResponse(AttclientResponseType.READ_LONG, ResultCodeHelper.forCode(result));
		setResponse(connection, response);
	}

	@Override
	public void onPrepareWrite(int connection, int result) {
		AttclientResponse response = new AttclientResponse(AttclientResponseType.PREPARE_WRITE, ResultCodeHelper.forCode(result));
		setResponse(connection, response);
	}

	@Override
	public void onExecuteWrite(int connection, int result) {
		AttclientResponse response = new AttclientResponse(AttclientResponseType.EXECUTE_WRITE, ResultCodeHelper.forCode(result));
		setResponse(connection, response);
	}

	@Override
	public void onReadMultiple(int connection, int result) {
		AttclientResponse response = new AttclientResponse(AttclientResponseType.READ_MULTIPLE, ResultCodeHelper.forCode(result));
		setResponse(connection, response);		
	}
	
	// public methods
	
	public synchronized Map<Integer,byte[]> findInformation(int connection) throws BLEException {
		// Clearing first matters: an old PROCEDURE_COMPLETED would end waitForEvent at once, and
		// old FIND_INFORMATION_FOUND entries would mix into the result. The request then covers
		// handles 1 through 65535.
		removeEvents(connection, PROCEDURE_COMPLETED);
		removeEvents(connection, FIND_INFORMATION_FOUND);
		removeResponse(connection);
		// bgapi call
		bgapi.send_attclient_find_information(connection, 1, 65535);
		// wait for response
		waitForResponse(connection, AttclientResponseType.FIND_INFORMATION);
		// wait for event
		AttclientEvent event = waitForEvent(connection, PROCEDURE_COMPLETED);
		// Only onProcedureCompleted creates events of this type, always with
		// ProcedureCompletedData, so the cast holds.
		ProcedureCompletedData procedureCompletedData = (ProcedureCompletedData)event.getData();
		// check event result code
		if (procedureCompletedData.getResultCode() != CommonResultCode.SUCCESS) {
			throw new BLEException("find information for "+remoteConnections.get(connection).getDevice()+" failed : "+procedureCompletedData.getResultCode().getDescription());
		}
		// process results
		Map<Integer,byte[]> information = new HashMap<Integer,byte[]>();
		// Gathers every FIND_INFORMATION_FOUND queued since the clear, keyed by characteristic
		// handle; a handle reported twice keeps the later uuid, and no results give an empty map.
		// The entries stay queued until the next call clears them.
		for (AttclientEvent evt : getEvents(connection, FIND_INFORMATION_FOUND)) {
			FindInformationFoundData data = (FindInformationFoundData)evt.getData();
			information.put(data.getChrhandle(), data.getUuid());
		}
		return information;
	}
	
	/**
	 * Reads one attribute by handle. It clears old ATTRIBUTE_VALUE events and the response, sends
	 * read-by-handle, waits for the acknowledgement, then takes the newest ATTRIBUTE_VALUE event.
	 * It does not wait for PROCEDURE_COMPLETED; the value event itself ends the wait.
	 */
	public synchronized byte[] readAttribute(int connection, int handle) throws BLEException {
		removeEvents(connection, ATTRIBUTE_VALUE);
		removeResponse(connection);
		// bgapi call
		bgapi.send_attclient_read_by_handle(connection, handle);
		// wait for response
		waitForResponse(connection, AttclientResponseType.READ_BY_HANDLE);
		// wait for event
		AttclientEvent event = waitForEvent(connection, ATTRIBUTE_VALUE);
		// Notify and indicate values never reach the queue, so this is a read-type value. The
		// check below rejects a value for another handle: asking for 12 and receiving 14 throws
		// instead of returning the wrong bytes.
		AttributeValueData data = (AttributeValueData)event.getData();
		// check event data
		if (data.getHandle() != handle) {
			throw new BLEException("reading data for device "+remoteConnections.get(connection).getDevice()+" failed : expecting value for handle "+handle+" but received value for handle "+data.getHandle());
		} 
		// Returns the array held by the event object.
		return data.getValue();
	}
	
	/**
	 * Acknowledged write: after the ATTRIBUTE_WRITE response it waits for PROCEDURE_COMPLETED and
	 * throws on any non-success code, so it returns only after a successful completion event.
	 * PROCEDURE_COMPLETED is cleared first so a completion left by an earlier procedure cannot end
	 * the wait.
	 */
	public synchronized void writeAttribute(int connection, int handle, byte[] data) throws BLEException {
		removeEvents(connection, PROCEDURE_COMPLETED);
		removeResponse(connection);
		// bgapi call
		bgapi.send_attclient_attribute_write(connection, handle, data);
		// wait for response
		waitForResponse(connection, AttclientResponseType.ATTRIBUTE_WRITE);
		// wait for event
		AttclientEvent event = waitForEvent(connection, PROCEDURE_COMPLETED);
		ProcedureCompletedData procedureCompletedData = (ProcedureCompletedData)event.getData();
		// check event result code
		if (procedureCompletedData.getResultCode() != CommonResultCode.SUCCESS) {
			throw new BLEException("write attribute with handle "+handle+" of "+remoteConnections.get(connection).getDevice()+" failed : "+procedureCompletedData.getResultCode().getDescription());
		}
	}

	/**
	 * Unacknowledged write: it waits only for the WRITE_COMMAND response and its result code, with
	 * no completion event, so success here reflects only that response's code.
	 */
	public synchronized void writeCommand(int connection, int handle, byte[] data) throws BLEException {
		removeResponse(connection);
		// bgapi call
		bgapi.send_attclient_write_command(connection, handle, data);
		// wait for response
		waitForResponse(connection, AttclientResponseType.WRITE_COMMAND);	
	}
	
	// private methods
	
	private void setResponse(int connection, AttclientResponse response) {
		responses.put(connection, response);
		LOGGER.debug("connection={}, response={}",connection,response);
	}
	
	private void removeResponse(int connection) {
		// Callers clear the slot before sending, so a response stored by an earlier call cannot
		// satisfy the next wait.
		responses.remove(connection);
	}
	
	/**
	 * Polls every 5 ms, which is about 2000 rounds within 10000 ms. Checking the connection each
	 * round ends the wait at once, with an exception, when the connection disappears. An interrupt
	 * ends it too, with its status kept.
	 */
	private void waitForResponse(int connection, AttclientResponseType type) throws BLEException {		
		Date start = new Date();
		boolean receivedResponse = false;
		// Sleeps before the first check, so even an immediate response costs at least 5 ms.
		do {
			try {Thread.sleep(5);} catch (InterruptedException e) {Thread.currentThread().interrupt(); throw new BLEException("interrupted waiting for response type "+type);}			
			checkConnection(connection);
			receivedResponse = (responses.get(connection) != null && responses.get(connection).getType() == type);
		} while (!receivedResponse && start.getTime()+TIMEOUT > new Date().getTime());
		// After about TIMEOUT milliseconds without a matching type, the wait fails.
		if (!receivedResponse) {
			throw new BLEException("no response received for type "+type+" for "+remoteConnections.get(connection).getDevice());
		}
		// An acknowledgement that arrives in time can still fail: a non-success code throws with
		// its description.
		ResultCode resultCode = responses.get(connection).getResultCode();
		if (resultCode != CommonResultCode.SUCCESS) {
			throw new BLEException(type+" operation failed for "+remoteConnections.get(connection).getDevice()+" : "+resultCode.getDescription());
		} 
	}

	/**
	 * Creates a synchronized list for the connection on first use, then appends and trims under
	 * that list's lock so both happen together; adding the 1001st event drops index 0, the oldest.
	 */
	private void addEvent(int connection, AttclientEvent event) {
		if (events.get(connection) == null) {
			events.put(connection, Collections.synchronizedList(new ArrayList<AttclientEvent>()));
		}
		synchronized(events.get(connection)) {
			events.get(connection).add(event);
			LOGGER.debug("connection={}, event={}",connection,event);
			if (events.get(connection).size() > MAX_EVENTS) {
				events.get(connection).remove(0);
			}
		}
	}
	
	/**
	 * Collects the matches first, then removes them from the live list. A non-empty result means
	 * the connection's list exists, so the lookup inside cannot return null here.
	 */
	private void removeEvents(int connection, AttclientEventType type) {
		List<AttclientEvent> evts = getEvents(connection, type);
		if (!evts.isEmpty()) {
			synchronized(events.get(connection)) {
				events.get(connection).removeAll(evts);
			}
		}
	}
	
	/**
	 * Returns the newest matching event, not the oldest. Earlier ones stay queued until the next
	 * removeEvents call. An interrupt ends the wait, with its status kept.
	 */
	private AttclientEvent waitForEvent(int connection, AttclientEventType type) throws BLEException {		
		Date start = new Date();
		boolean receivedEvent = false;
		do {
			try {Thread.sleep(5);} catch (InterruptedException e) {Thread.currentThread().interrupt(); throw new BLEException("interrupted waiting for event type "+type);}
			checkConnection(connection);
			// Any queued event of the type counts, which is why callers clear that type before
			// sending.
			receivedEvent = !getEvents(connection, type).isEmpty();
		} while (!receivedEvent && start.getTime()+TIMEOUT > new Date().getTime());
		if (!receivedEvent) {
			throw new BLEException("no event received for type "+type+" for "+remoteConnections.get(connection).getDevice());
		}
		// Scans again after the loop, since the list may have grown, and takes the last match.
		List<AttclientEvent> events = getEvents(connection, type);
		return events.get(events.size()-1);
	}
	
	/**
	 * Returns a new list of matches in queue order, oldest first, or an empty list when the
	 * connection has no list yet. Iterating a synchronizedList requires holding its lock, hence
	 * the block.
	 */
	private List<AttclientEvent> getEvents(int connection, AttclientEventType type) {
		List<AttclientEvent> results = new ArrayList<AttclientEvent>();
		List<AttclientEvent> evts = events.get(connection);
		if (evts != null && !evts.isEmpty()) {
			synchronized(evts) {
				for (AttclientEvent event : evts) {
					if (event.getType() == type) {
						results.add(event);
					}
				}
			}
		}
		return results;
	}
	
	/**
	 * A handle missing from remoteConnections means the connection is gone. Its response and every
	 * event type are purged, so a later connection with the same handle starts empty, and the
	 * exception ends the surrounding wait.
	 */
	private void checkConnection(int connection) throws BLEException {
		if (remoteConnections.get(connection) == null) {
			// remove responses and events
			removeResponse(connection);
			for (AttclientEventType type : AttclientEventType.values()) {
				removeEvents(connection, type);
			}
			throw new BLEException("connection "+connection+" does not exist");
		}
	}
	
}
