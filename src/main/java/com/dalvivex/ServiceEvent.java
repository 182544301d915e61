package com.dalvivex;

import java.io.ObjectOutputStream;

// Service Event : handles event requests from clients; the request is currently ignored
public class ServiceEvent {
	ObjectOutputStream outStrm = null;
	public ServiceEvent(ObjectOutputStream outStrm) {
		this.outStrm = outStrm;		
	}
	public void ProvideService( Message data) {
	}

}
