/*
 * Wraps a geometry and symbol as an overlay element whose constructor picks a renderer from the
 * nested classes by geometry type; Bundle serialization and the id are delegated to that renderer.
 * The renderers form two chains from BaseGraphic, dot to circle and polyline to arc or polygon,
 * where each toBundle calls its superclass first and then adds its own keys. Each constructor
 * overwrites geometryType after super, so the most derived type is the one written.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.utils.CoordinateUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.base.OverlayElement;

import java.util.List;

public class Graphic extends OverlayElement {

	BaseGraphic renderer;

	private Geometry geometry;

	private Symbol symbol;

	public Graphic(Geometry geometry, Symbol symbol) {
		if (geometry == null || symbol == null) {
			throw new IllegalArgumentException(
					"geometry and symbol can not be null");
		}
		this.geometry = geometry;
		this.symbol = symbol;
		// Only the five listed types get a renderer; for any other type renderer stays null, and
		// toBundle, toUpdateBundle and getID all use it. Circle and dot read only the first point,
		// so the point list must not be empty.
		switch (geometry.geometryType) {
		case arc:
			renderer = new ArcGraphic(symbol.color, symbol.width, geometry.points);
			break;
		case circle:
			renderer = new CircleGraphic(symbol.color, geometry.radius, symbol.width,
					symbol.fill, symbol.stroke, geometry.points.get(0));
			break;
		case dot:
			renderer = new DotGraphic(symbol.color, geometry.radius,
					geometry.points.get(0));
			break;
		case polygon:
			renderer = new PolygonGraphic(symbol.color, geometry.points, symbol.stroke);
			break;
		case polyline:
			renderer = new PolylineGraphic(symbol.color, symbol.width, geometry.points);
			break;
		default:
			break;
		}

	}

	@Override
	protected Bundle toBundle(Bundle b) {
		return renderer.toBundle(b);
	}
	
	
	@Override
	protected Bundle toUpdateBundle(Bundle b) {
		return renderer.toUpdateBundle(b);
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public long getID() {
		// Parses the renderer's id string as a decimal long, so a non-numeric id throws
		// NumberFormatException.
		return Long.parseLong(renderer.id);
	}

	public Symbol getSymbol() {
		return symbol;
	}

	static class ArcGraphic extends PolylineGraphic {

		public ArcGraphic(Symbol.Color color, int width, List<GeoPoint> points) {
			super(color, width, points);
			this.geometryType = Geometry.GeometryType.arc;
		}

	}

	static class PolygonGraphic extends PolylineGraphic {
		Symbol.Stroke stroke;

		public PolygonGraphic(Symbol.Color color, List<GeoPoint> points, Symbol.Stroke stroke) {
			// Polygons pass width 0, so symbol.width is not used for them.
			super(color, 0, points);
			this.geometryType = Geometry.GeometryType.polygon;
			this.stroke = stroke;
		}

		@Override
		protected Bundle toBundle(Bundle b) {
			super.toBundle(b);
			Bundle tb = new Bundle();
			// has_stroke tells the reader whether a nested bundle is present under stroke; with no
			// stroke only the flag 0 is written.
			if (stroke == null) {
				b.putInt("has_stroke", 0);
			} else {
				b.putInt("has_stroke", 1);
				b.putBundle("stroke", stroke.toBundle(tb));
			}
			return b;
		}
	}

	static class PolylineGraphic extends BaseGraphic {
		List<GeoPoint> points;
		int width;

		public PolylineGraphic(Symbol.Color color, int width, List<GeoPoint> points) {
			// The first point becomes the element location, so an empty point list fails here with
			// IndexOutOfBoundsException.
			super(color, points.get(0));
			this.geometryType = Geometry.GeometryType.polyline;
			this.width = width;
			this.points = points;
		}

		@Override
		protected Bundle toBundle(Bundle b) {
			super.toBundle(b);
			b.putInt("width", width);
			int[] xPoints, yPoints;
			int len = points.size();
			xPoints = new int[len];
			yPoints = new int[len];
			// Builds parallel arrays: each point is converted by CoordinateUtil.convert, its
			// longitudeE6 goes to x_array and its latitudeE6 to y_array at the same index, so
			// three points give two arrays of length three.
			for (int i = 0; i < len; i++) {
				GeoPoint geo = CoordinateUtil.convert(points.get(i));
				xPoints[i] = geo.getLongitudeE6();
				yPoints[i] = geo.getLatitudeE6();
			}
			b.putIntArray("x_array", xPoints);
			b.putIntArray("y_array", yPoints);
			return b;
		}
	}

	static class CircleGraphic extends DotGraphic {
		int width;

		int fill;

		Symbol.Stroke stroke;

		public CircleGraphic(Symbol.Color color, int radius, int width, int fill,
				Symbol.Stroke stroke, GeoPoint p) {
			super(color, radius, p);
			this.geometryType = Geometry.GeometryType.circle;
			this.width = width;
			this.fill = fill;
			this.stroke = stroke;
		}

		@Override
		protected Bundle toBundle(Bundle b) {
			super.toBundle(b);
			b.putInt("width", width);
			b.putInt("fill", fill);
			Bundle tb = new Bundle();
			// Same stroke encoding as the polygon renderer.
			if (stroke == null) {
				b.putInt("has_stroke", 0);
			} else {
				b.putInt("has_stroke", 1);
				b.putBundle("stroke", stroke.toBundle(tb));
			}

			return b;
		}
	}

	static class DotGraphic extends BaseGraphic {
		int radius;

		public DotGraphic(Symbol.Color color, int radius, GeoPoint point) {
			super(color, point);
			this.geometryType = Geometry.GeometryType.dot;
			this.radius = radius;
		}

		@Override
		protected Bundle toBundle(Bundle b) {
			super.toBundle(b);
			b.putInt("radius", radius);
			return b;
		}
	}

	static class BaseGraphic extends OverlayElement {
		Symbol.Color color;
		Geometry.GeometryType geometryType;

		public BaseGraphic(Symbol.Color color, GeoPoint point) {
			this.elementType = OverlayElement.ElementType.graphic;
			this.color = color;
			this.location = point;
		}

		@Override
		protected Bundle toBundle(Bundle b) {
			super.toBundle(b);
			Bundle temp = new Bundle();
			// A null color throws IllegalStateException at serialization time, not at
			// construction. graphic_type and sub_type both hold the GeometryType ordinal, so
			// reordering that enum changes the values written.
			if (color != null) {
				b.putBundle("color", color.toBundle(temp));
				b.putInt("graphic_type", geometryType.ordinal());
				b.putInt("sub_type", geometryType.ordinal());
			} else {
				throw new IllegalStateException(
						"you must provide the color info for the graphic");
			}
			return b;
		}
		
		@Override
		protected Bundle toUpdateBundle(Bundle b) {
			return super.toUpdateBundle(b);
		}
	}

}
