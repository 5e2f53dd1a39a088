/*
 * Handles overlays that the MapView passes to it. a() rejects an overlay that already has a layer
 * id, then chooses setup by mType, calls the overlay's a(), and for four types passes its layer id
 * with true to the map object. b() leaves the logo alone, only clears the popup's content, and
 * tears down any other layer before zeroing its id.
 */
package com.baidu.platform.comapi.map.overlay;

import com.baidu.mapapi.map.GroundOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TextOverlay;
import com.baidu.mapapi.map.TransitOverlay;

class OverlayListener implements com.baidu.platform.comapi.map.base.h.a {

	final MapView owner;

	OverlayListener(MapView owner) {
		this.owner = owner;
	}

	@Override
	public void a(Object o) {
		Overlay ol = (Overlay) o;
		// The id is zero only for an overlay that was never added or was removed, because b resets
		// it to 0.
		if (ol.mLayerID != 0) {
			throw new RuntimeException(
					"cat not add overlay, overlay already exists in mapview");

		} else if (ol.mType == 29
				|| ol.mType == 30 || ol.mType == 31
				|| ol.mType == 27 || ol.mType == 32
				|| ol.mType == 21) {

			// These six types are cast to m, so an overlay with one of them must extend m; an
			// unlisted type is accepted with no setup at all.
			final com.baidu.platform.comapi.map.base.m bundle = (com.baidu.platform.comapi.map.base.m) ol;
			bundle.a();
			bundle.e();

		} else if (ol.mType == 12) {
			RouteOverlay rol = (RouteOverlay) ol;
			rol.a();
			this.owner.a_3.b().b(rol.mLayerID, true);

		} else if (ol.mType == 28) {
			final TransitOverlay tol = (TransitOverlay) ol;
			tol.a();
			this.owner.a_3.b().b(tol.mLayerID, true);

		} else if (ol.mType == 14) {
			final PoiOverlay pol = (PoiOverlay) ol;
			pol.a();
			this.owner.a_3.b().b(pol.mLayerID, true);

		} else if (ol.mType == 7) {
			final MyLocationOverlay myloc = (MyLocationOverlay) ol;
			myloc.a();
			this.owner.a_3.b().b(myloc.mLayerID, true);

		}
	}

	@Override
	public void b(Object o) {
		final Overlay ol = (Overlay) o;
		// The logo layer is never torn down, and the popup layer stays in place with only its
		// current popup cleared.
		if (ol.mLayerID == this.owner.logoOverlay.mLayerID) {
			return;
		}
		if (ol.mLayerID == this.owner.popupOverlay.mLayerID) {
			this.owner.popupOverlay.clearPopup();
			return;
		}

		this.owner.a(ol.mLayerID);
		this.owner.a_3.b().d(ol.mLayerID);
		this.owner.a_3.b().b(ol.mLayerID);

		// Itemized, ground and text overlays are finished through the owner's b, and every other
		// kind through c on the map object.
		if (ol instanceof ItemizedOverlay || ol instanceof GroundOverlay
				|| ol instanceof TextOverlay) {
			this.owner.b(ol.mLayerID);

		} else {
			this.owner.a_3.b().c(ol.mLayerID);
		}

		// Resetting the id lets the same overlay pass the check in a and be added again.
		ol.mLayerID = 0;

	}

}
