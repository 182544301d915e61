package com.dalvivex;

import java.io.ObjectOutputStream;

// Service Search : handles search requests from clients; the request is currently ignored
public class ServiceSearch {
	ObjectOutputStream outStrm = null;
	public ServiceSearch(ObjectOutputStream outStrm) {
		this.outStrm = outStrm;		
	}
	public void ProvideService( Message data) {
	}

}
