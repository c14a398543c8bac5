/*
 * Keeps one process-wide registry of music players keyed by each player's getId, created lazily
 * with double-checked locking on the class. Adding a player whose id is already present replaces
 * the entry without releasing the old one. releaseAll releases every player and empties the map,
 * while release(player) only drops the entry.
 */
package com.player.panoplayer.music;

import java.util.LinkedHashMap;

public class MusicManager {

	private static MusicManager instance = null;
	// map(id,player)
	private LinkedHashMap<String, AbsMusicPlayer> players;
	
	
	private MusicManager()
	{
		players = new LinkedHashMap<String, AbsMusicPlayer>();
	}
	
	public static MusicManager get()
	{
		if (instance == null)
		{
			synchronized (MusicManager.class) {
				if (instance == null)
					instance = new MusicManager();
			}
		}
		return instance;
	}
	
	public void add(AbsMusicPlayer player)
	{
		if (player != null)
		{
			players.put(player.getId(), player);
		}
		
	}
	
	private void remove(String id)
	{
		if (players.containsKey(id))
		{
			players.remove(id);
		}
	}
	
	public AbsMusicPlayer getMusicPlayerById(String id)
	{
		return players.containsKey(id) ? players.get(id) : null;
	}
	
	public void releaseAll()
	{
		for (AbsMusicPlayer p : players.values()) 
		{
			p.release();
		}
		players.clear();
	}
	
	public void release(AbsMusicPlayer player)
	{
		if (player != null)
		{
			remove(player.getId());
		}
	}

}
