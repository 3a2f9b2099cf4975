/*
 * Keeps scores as decimal text in the RMS record store "HScore", which is created on first open.
 * saveScore appends a record, overwriteScore replaces record 1, and loadScore returns the largest
 * stored value. If opening fails, recordStore stays null and each method swallows the resulting
 * exception.
 */
package pack;

import javax.microedition.rms.RecordStore;

public final class HighScoreStore
{
	private int score;
	private RecordStore recordStore;
	public HighScoreStore()
	{
		recordStore = null;
		try
		{
			recordStore = RecordStore.openRecordStore("HScore", true);
			return;
		}
		catch(Exception e)
		{
		}
	}

	public final synchronized void saveScore(String value)
	{
		byte[] bytes = value.getBytes();
		
		try
		{
			recordStore.addRecord(bytes, 0, bytes.length);
			return;
		}
		catch(Exception e)
		{
		}
	}

	public final int loadScore()
	{
		try
		{
			byte[] bytes = new byte[5];

			// IDs are read from 1 upward and the buffer grows for longer records, so "1234" parses
			// to 1234. Unparsable text ends the scan, and because score persists the result never
			// drops.
			for(int i = 1; i <= recordStore.getNumRecords(); i++)
			{
			
				if(recordStore.getRecordSize(i) > bytes.length)
				{
					
					bytes = new byte[recordStore.getRecordSize(i)];
				}
			
				int j = recordStore.getRecord(i, bytes, 0);
			
				score = Math.max(score, Integer.parseInt(new String(bytes, 0, j)));
			
			}
		
		}
		catch(Exception e)
		{
		}
		return score;
		
	}

	public final void overwriteScore(String value)
	{
		byte[] bytes = value.getBytes();
		try
		{

			// With no records yet, record 1 does not exist and the write is silently lost.
			recordStore.setRecord(1, bytes, 0, bytes.length);
			return;
		}
		catch(Exception e)
		{
		}
	}
}
