/*
 * Computes per-item grid spacing from a builder's settings. Items before headerCount get no
 * offsets, and the rest are renumbered from 0 so the row and column helpers inherited from
 * DrawOption see grid positions. Left and right offsets split each gap between neighbouring cells,
 * and top and bottom offsets put half a gap on each side of inner rows. The config keeps the
 * builder itself, so later setter calls on that builder change the offsets it returns.
 */
package com.netease.gameforums.ui.widget.decoration.recyclerview;

public class GridSpacingConfig extends GridSpacingDecoration.DrawOption {

    private GridSpacingConfigBuilder config;

    GridSpacingConfig(GridSpacingConfigBuilder config) {
        this.config = config;
    }

    @Override
    public int getRightOffset(int position) {
        if (isHeader(position)) {
            return 0;
        } else {
            if (config.includeEdge) {
                // Example with includeEdge, span 3 and spacing 30: the cells get left/right
                // offsets of 30/10, 20/20 and 10/30, so each inner gap and both edges are 30.
                int col = (position - config.headerCount) % getSpanCount() + 1;
                return isLastColumn(position - config.headerCount)
                        ? config.spacing
                        : col * config.spacing / getSpanCount();
            } else {
                // Without includeEdge the same grid gives left/right offsets of 0/20, 10/10 and
                // 20/0, so the inner gaps stay 30 and the edges get none.
                return config.spacing - ((position - config.headerCount) % getSpanCount() + 1) * config.spacing
                        / getSpanCount();
            }
        }
    }

    @Override
    public int getBottomOffset(int position) {
        if (isHeader(position)) {
            return 0;
        } else {
            if (config.halfEdgeSpacing) {
                // spacing >> 1 halves with truncation, so an odd spacing of 5 leaves a 4-pixel gap
                // between rows.
                return isLastRow(position - config.headerCount) ? config.spacing : config.spacing >> 1;
            } else {
                return isLastRow(position - config.headerCount) ? 0 : config.spacing >> 1;
            }
        }
    }

    @Override
    public int getLeftOffset(int position) {
        if (isHeader(position)) {
            return 0;
        } else {
            if (config.includeEdge) {
                return isFirstColumn(position - config.headerCount)
                        ? config.spacing
                        : (getSpanCount() - ((position - config.headerCount) % getSpanCount())) * config.spacing
                        / getSpanCount();
            } else {
                return ((position - config.headerCount) % getSpanCount() * config.spacing) / getSpanCount();
            }
        }
    }

    @Override
    public int getTopOffset(int position) {
        if (isHeader(position)) {
            return 0;
        } else {
            if (config.halfEdgeSpacing) {
                return isFirstRow(position - config.headerCount) ? config.spacing : config.spacing >> 1;
            } else {
                return isFirstRow(position - config.headerCount) ? 0 : config.spacing >> 1;
            }
        }
    }

    private boolean isHeader(int position) {
        return config.headerCount > 0 && position < config.headerCount;
    }


    public static class GridSpacingConfigBuilder {
        //要添加的header数量
        private int headerCount;
        //是否包含边界，即两端是否也要有spacing
        private boolean includeEdge = true;
        //首行和末行是否使用完整spacing，否则为0
        private boolean halfEdgeSpacing = true;
        //间距
        private int spacing;

        public GridSpacingConfigBuilder setHeaderCount(int headerCount) {
            this.headerCount = headerCount;
            return this;
        }

        public GridSpacingConfigBuilder setSpacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public GridSpacingConfigBuilder setIncludeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }

        public GridSpacingConfigBuilder setHalfEdgeSpacing(boolean halfEdgeSpacing) {
            this.halfEdgeSpacing = halfEdgeSpacing;
            return this;
        }

        public GridSpacingConfig build() {
            return new GridSpacingConfig(this);
        }
    }
}
