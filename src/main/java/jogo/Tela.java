/*
 * Runs the game's play area as a Swing panel driven by a 10 ms timer. Each tick, actionPerformed
 * moves the player and the player's shots, checks collisions, and requests a repaint. paint then
 * draws everything and, while drawing, also moves enemies, bosses, enemy and boss shots and
 * power-ups. Score, life, power, speed, cannon-power and boss-health values live in widgets on the
 * parent Jogo, and the code reads and writes them as shared game state. Setting the public inicial
 * flag starts a round on the next paint, and running out of life ends the game there too.
 */
package jogo;

import abstrata.Jogador;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Random;

import javax.swing.JPanel;
import javax.swing.Timer;

import objetos.CanhaoDePlasma;
import objetos.Chefao;
import objetos.Duke;
import objetos.Inimigo;
import objetos.PotenciaCanhaoDePlasma;
import objetos.Puffy;
import objetos.Tux;
import objetos.Velocidade;

/**
 * Both the timer listener and the renderer: actionPerformed runs on each timer tick on the Swing
 * event thread, and its repaint call leads to paint, so game state is only touched from that one
 * thread.
 */
public class Tela extends JPanel implements ActionListener {

    /**
     * Fires actionPerformed about every 10 ms; it is started in the constructor and keeps running
     * between games.
     */
    private Timer timer;
    private Random r;
    /**
     * While true, paint draws and advances the game; once a collision drops life to zero it is set
     * false and paint switches to the game-over screen.
     */
    public boolean jogoAtivo;
    /**
     * Set to true from outside to request a new round; paint consumes it by calling novaRodada and
     * then clearing it, so each request builds exactly one round.
     */
    public boolean inicial;
    private Jogo pai;
    private Jogador personagemPrincipal;
    private boolean ativarChefao;
    /**
     * Enemies currently on screen; enemies are added through criarInimigos and removed when they
     * die, collide or are hit by the bomb.
     */
    public ArrayList<Inimigo> inimigos;
    /**
     * Holds the active boss, if any; ativarChefao gates both drawing and collision checks for this
     * list.
     */
    public ArrayList<Chefao> chefoes;
    public CanhaoDePlasma canhaodeplasma;
    /**
     * velocidadeInimigo is passed to every enemy and boss created afterwards and rises by one at
     * each difficulty step; tempoDoJogo cycles from 0 to 99 and drives the random firing checks in
     * paint.
     */
    private int quantidadeInimigos, velocidadeInimigo = 1, tempoDoJogo, tempoDoChefao;
    /**
     * Force-shield countdown read by paint: while the player is invincible and this is above zero,
     * it climbs by one per frame until it reaches 499, and then the shield ends.
     */
    public int duracaoEscudoForca = 0;
    /**
     * Upper bound on how many live shots each enemy may have at once; starts at 2 and rises by one
     * at each difficulty step.
     */
    private int quantidadeDeTirosInimigo = 2;
    private ArrayList<Velocidade> velocidade;
    private ArrayList<PotenciaCanhaoDePlasma> potenciacanhao;
    /**
     * Set when a power-up of that kind is spawned and cleared when its list empties after pickups,
     * so paint and verificaColisoes skip empty lists.
     */
    private boolean powerupVelocidade = false, powerupPotenciaCanhao = false;

    /**
     * Wires keyboard input, configures the panel and starts the timer at once; the player
     * character is not created here, so each tick does nothing until a round builds it.
     */
    public Tela(Jogo p) {
        super();
        this.pai = p;
        tempoDoJogo = 0;
        tempoDoChefao = 0;
        this.r = new Random();
        this.jogoAtivo = true;
        this.inicial = false;
        this.addKeyListener(new TratadorEventoTeclado());
        // Without focusability the panel would never receive the key events that
        // TratadorEventoTeclado forwards.
        this.setFocusable(true);
        this.setBackground(Color.black);
        this.setDoubleBuffered(true);
        // A 10 ms delay asks for at most about 100 ticks per second; each tick ends in a repaint.
        timer = new Timer(10, this);
        timer.start();
        inimigos = new ArrayList<Inimigo>();
        chefoes = new ArrayList<Chefao>();
        this.velocidade = new ArrayList();
        this.potenciacanhao = new ArrayList();
        ativarChefao = false;
    }

    /**
     * Builds the player character chosen in the parent and spawns the first wave; it reads
     * getHeight, so it must run once the panel has been laid out, which is why paint calls it.
     */
    public void novaRodada() {
        int px, py;
        px = 10;
        // The player starts at the left edge, halfway down the panel.
        py = this.getHeight() / 2;
        //Verificar personagem escolhido
        if (pai.personagemEscolhido.equals("tux")) {
            personagemPrincipal = new Tux("/imagens/tux.png", this, px, py, pai);
        } else if (pai.personagemEscolhido.equals("duke")) {
            personagemPrincipal = new Duke("/imagens/duke.png", this, px, py, pai);
        } else if (pai.personagemEscolhido.equals("puffy")) {
            personagemPrincipal = new Puffy("/imagens/puffy.png", this, px, py, pai);
        }

        // nextInt(5) yields 0 to 4, and 0 is bumped to 1, so a new round starts with 1 to 4
        // enemies.
        quantidadeInimigos = r.nextInt(5);
        if (quantidadeInimigos == 0) {
            quantidadeInimigos++;
        }
        // Runs the same score-based difficulty and boss checks as any later spawn before adding
        // the enemies.
        criarInimigos(quantidadeInimigos);
        
        // Clears any shield countdown left over from a previous round.
        duracaoEscudoForca = 0;
    }

    /**
     * Draws one frame and also advances enemy, boss and power-up movement; while inactive with
     * zero life it draws the game-over text and resets the game state.
     */
    @Override
    //Desenha os objetos do jogo
    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2d = (Graphics2D) g;
        // Loop principal do jogo
        if (jogoAtivo) {
            // A pending round request is served here, before anything is drawn, so the new player
            // exists for this frame.
            if (inicial == true) {
                novaRodada();
                inicial = false;
            }
            //Verifica se o personagem já foi criado
            if (personagemPrincipal != null) {
                // tempoDoJogo cycles 0..99; each gun fires this frame only when a fresh
                // nextInt(100) equals it, roughly a one-in-a-hundred chance per gun per frame.
                tempoDoJogo = (tempoDoJogo + 1) % 100;
                tempoDoChefao = (tempoDoChefao + 1) % 100;
                //Desenha o personagem
                g2d.drawImage(personagemPrincipal.getImagem(), personagemPrincipal.getX(), personagemPrincipal.getY(), this);
                //Desenha os tiros do personagem
                ArrayList<CanhaoDePlasma> cp = personagemPrincipal.obterCanhao();
                ArrayList<CanhaoDePlasma> cp1 = personagemPrincipal.obterCanhao1();
                ArrayList<CanhaoDePlasma> cp2 = personagemPrincipal.obterCanhao2();

                for (CanhaoDePlasma c : cp) {
                    g2d.drawImage(c.getImagem(), c.getX(), c.getY(), this);
                }
                for (CanhaoDePlasma c1 : cp1) {
                    g2d.drawImage(c1.getImagem(), c1.getX(), c1.getY(), this);
                }
                for (CanhaoDePlasma c2 : cp2) {
                    g2d.drawImage(c2.getImagem(), c2.getX(), c2.getY(), this);
                }

                //Desenhar e mover o Chefão
                if (ativarChefao) {
                    // Expired boss shots are collected here and removed only after the draw loops,
                    // because removing from an ArrayList inside its own for-each would throw
                    // ConcurrentModificationException.
                    ArrayList<CanhaoDePlasma> vetorRemoverTiroChefao = new ArrayList();
                    for (Chefao boss : chefoes) {
                        g2d.drawImage(boss.getImagem(), boss.getX(), boss.getY(), this);

                        // Each of the boss's three guns holds at most 5 shots, and new shots start
                        // at one of three vertical offsets from the boss's position, moving 2
                        // faster than the boss.
                        if ((boss.canhaoChefao1.size() < 5) && (tempoDoJogo == r.nextInt(100))) {
                            boss.canhaoChefao1.add(new CanhaoDePlasma("/imagens/plasmac.png", this, boss.getX() - 10, boss.getY() + 50, boss.velocidadeChefao + 2));
                        }
                        if ((boss.canhaoChefao2.size() < 5) && (tempoDoJogo == r.nextInt(100))) {
                            boss.canhaoChefao2.add(new CanhaoDePlasma("/imagens/plasmac.png", this, boss.getX(), boss.getY() + 100, boss.velocidadeChefao + 2));
                        }
                        if ((boss.canhaoChefao3.size() < 5) && (tempoDoJogo == r.nextInt(100))) {
                            boss.canhaoChefao3.add(new CanhaoDePlasma("/imagens/plasmac.png", this, boss.getX(), boss.getY(), boss.velocidadeChefao + 2));
                        }

                        // A shot that is still visible is drawn and advanced; one that has left
                        // the visible area is queued for removal instead of being moved.
                        for (CanhaoDePlasma cC : boss.canhaoChefao1) {
                            g2d.drawImage(cC.getImagem(), cC.getX(), cC.getY(), this);
                            if (cC.visibilidadeTiro()) {
                                cC.dispararCanhaoDePlasma(false);
                            } else {
                                vetorRemoverTiroChefao.add(cC);
                            }
                        }
                        for (CanhaoDePlasma cC : boss.canhaoChefao2) {
                            g2d.drawImage(cC.getImagem(), cC.getX(), cC.getY(), this);
                            if (cC.visibilidadeTiro()) {
                                cC.dispararCanhaoDePlasma(false);
                            } else {
                                vetorRemoverTiroChefao.add(cC);
                            }
                        }
                        for (CanhaoDePlasma cC : boss.canhaoChefao3) {
                            g2d.drawImage(cC.getImagem(), cC.getX(), cC.getY(), this);
                            if (cC.visibilidadeTiro()) {
                                cC.dispararCanhaoDePlasma(false);
                            } else {
                                vetorRemoverTiroChefao.add(cC);
                            }
                        }

                        // The boss moves after its shots are drawn, so new shots spawn from its
                        // position before this frame's move.
                        boss.movimentarChefao();
                        // The queued shots are removed from all three gun lists; a shot absent
                        // from a list is simply not found there.
                        for (CanhaoDePlasma cC : vetorRemoverTiroChefao) {
                            boss.canhaoChefao1.remove(cC);
                        }
                        for (CanhaoDePlasma cC : vetorRemoverTiroChefao) {
                            boss.canhaoChefao2.remove(cC);
                        }
                        for (CanhaoDePlasma cC : vetorRemoverTiroChefao) {
                            boss.canhaoChefao3.remove(cC);
                        }
                    }
                }
                //Desenhar e repetir os inimigos
                for (Inimigo ini : inimigos) {

                    // A fresh removal list per enemy, so only this enemy's expired shots are
                    // removed from its own list.
                    ArrayList<CanhaoDePlasma> vetorRemoverTiroInimigo = new ArrayList();
                    g2d.drawImage(ini.getImagem(), ini.getX(), ini.getY(), this);

                    // Shot cap example: with quantidadeDeTirosInimigo at 3, an enemy already
                    // holding 3 live shots cannot fire until one is removed.
                    if ((ini.canhaoInimigo.size() < quantidadeDeTirosInimigo) && (tempoDoJogo == r.nextInt(100))) {
                        // The shot starts one enemy-width to the left of the enemy, near its
                        // vertical middle, moving 2 faster than the enemy.
                        ini.canhaoInimigo.add(new CanhaoDePlasma("/imagens/laseri.png", this, ini.getX() - ini.getLargura(), ini.getY() + ini.getAltura() / 2 - 7, ini.velocidadeInimigo + 2));

                    }
                    // Enemy shots are advanced here in paint, not in actionPerformed, so their
                    // movement follows the repaint rate.
                    for (CanhaoDePlasma cI : ini.canhaoInimigo) {
                        g2d.drawImage(cI.getImagem(), cI.getX(), cI.getY(), this);
                        if (cI.visibilidadeTiro()) {
                            cI.dispararCanhaoDePlasma(false);
                        } else {
                            vetorRemoverTiroInimigo.add(cI);
                        }
                    }

                    // Enemies move after drawing, so collisions checked on the next tick see their
                    // new position.
                    ini.movimentarInimigo();
                    for (CanhaoDePlasma cI : vetorRemoverTiroInimigo) {
                        ini.canhaoInimigo.remove(cI);
                    }

                }
                //Repetir e enviar arraylist pra tela
                if (powerupVelocidade) {
                    // Power-ups drift by their own move method; they are only drawn while the
                    // matching flag says the list has entries.
                    for (Velocidade v : velocidade) {
                        g2d.drawImage(v.getImagem(), v.getX(), v.getY(), this);
                        v.moverVelocidade();
                    }
                }

                //Repetir e enviar arraylist pra tela
                if (powerupPotenciaCanhao) {
                    for (PotenciaCanhaoDePlasma p : potenciacanhao) {
                        g2d.drawImage(p.getImagem(), p.getX(), p.getY(), this);
                        p.moverPotenciaCanhaoDePlasma();
                    }
                }

                //Verificar invencibilidade
                if (personagemPrincipal.obterInvencibilidade()) {
                
                    // Shield countdown: if the counter starts at 1, it goes 2, 3, ... with the bar
                    // showing 499 minus the counter, e.g. 497 at 2, and 0 at 499; on the frame
                    // after it reaches 499 the shield ends and the normal sprite returns for Duke
                    // or Puffy. At a counter of 0 nothing changes here.
                    if (duracaoEscudoForca == 499) {
                        duracaoEscudoForca = 0;
                        pai.jProgressBarEscudoDeForça.setValue(0);
                        personagemPrincipal.setInvencibilidade(false);
                        
                        if (personagemPrincipal instanceof Duke) {
                            personagemPrincipal.alterarImagem("/imagens/duke.png");
                        }
                        if (personagemPrincipal instanceof Puffy) {
                            personagemPrincipal.alterarImagem("/imagens/puffy.png");
                        }
                    } else if (duracaoEscudoForca > 0) {
                        // The modulo keeps the counter in 0..499; the 499 branch above always
                        // resets it before it can wrap.
                        duracaoEscudoForca = (duracaoEscudoForca + 1) % 500;
                        pai.jProgressBarEscudoDeForça.setValue(499 - duracaoEscudoForca);
                    }
                }
                //Verificar a bomba
                if (personagemPrincipal.obterAtivarBomba()) {

                    // The bomb wipes every current enemy; they are copied first so the removal
                    // after the loop does not disturb the iteration.
                    ArrayList<Inimigo> aniquilarInimigo = new ArrayList();
                    ArrayList<CanhaoDePlasma> aniquilarCanhaoInimigo = new ArrayList();

                    for (Inimigo aI : inimigos) {
                        aniquilarInimigo.add(aI);
                        // The score is kept only as the label's text, so it is parsed, incremented
                        // and written back per enemy; a non-numeric label would make parseInt
                        // throw NumberFormatException.
                        int pontos = Integer.parseInt(pai.jLabelPontos.getText());
                        pontos++;
                        pai.jProgressBarPoder.setValue(pai.jProgressBarPoder.getValue() + 5);
                        pai.jLabelPontos.setText("" + pontos);
                        // Same difficulty rule as criarInimigos: every positive multiple of 6,
                        // e.g. reaching 12, raises enemy speed and the per-enemy shot cap by one.
                        if (pontos > 0 && pontos % 6 == 0) {
                            velocidadeInimigo++;
                            quantidadeDeTirosInimigo++;
                        }
                        // At each positive multiple of 50, a boss appears only if none is active;
                        // it spawns 195 px from the right edge at a quarter of the height, with
                        // its health bar set to 500.
                        if (pontos > 0 && pontos % 50 == 0) {
                            if (ativarChefao == false) {
                                ativarChefao = true;
                                chefoes.add(new Chefao("/imagens/chefao.png", this, pai.jPanelTela.getWidth() - 195, pai.jPanelTela.getHeight() / 4, velocidadeInimigo));
                                pai.jProgressBarVidaChefao.setValue(500);
                            }
                        }

                        if (pontos % 6 == 0) {
                            // Power-up drop on every sixth point: a coin flip picks which kind is
                            // preferred; if that bar is already at 100 the other kind is tried,
                            // and if both are full nothing drops.
                            boolean powerup = r.nextBoolean();

                            if (powerup) {
                                if (pai.jProgressBarVelocidade.getValue() < 100) {
                                    velocidade.add(new Velocidade("/imagens/velocidade.png", this, aI.getX(), aI.getY()));
                                    powerupVelocidade = true;
                                } else {
                                    if (pai.jProgressBarPotenciaCanhao.getValue() < 100) {
                                        potenciacanhao.add(new PotenciaCanhaoDePlasma("/imagens/potencia.png", this, aI.getX(), aI.getY()));
                                        powerupPotenciaCanhao = true;
                                    }
                                }
                            }
                            if (!powerup) {
                                if (pai.jProgressBarPotenciaCanhao.getValue() < 100) {
                                    potenciacanhao.add(new PotenciaCanhaoDePlasma("/imagens/potencia.png", this, aI.getX(), aI.getY()));
                                    powerupPotenciaCanhao = true;
                                } else {
                                    if (pai.jProgressBarVelocidade.getValue() < 100) {
                                        velocidade.add(new Velocidade("/imagens/velocidade.png", this, aI.getX(), aI.getY()));
                                        powerupVelocidade = true;
                                    }
                                }
                            }
                            for (CanhaoDePlasma aCI : aI.canhaoInimigo) {
                                aniquilarCanhaoInimigo.add(aCI);
                            }

                        }
                    }
                    // Removes the wiped enemies and the collected enemy shots after the scan,
                    // never during it.
                    for (Inimigo aI : aniquilarInimigo) {
                        for (CanhaoDePlasma aCI : aniquilarCanhaoInimigo) {
                            aI.canhaoInimigo.remove(aCI);
                        }
                        inimigos.remove(aI);
                    }

                    // Clears the bomb request so it triggers once, then refills with 1 to 5
                    // enemies through criarInimigos, which reapplies the difficulty checks.
                    personagemPrincipal.ativarBombaAniquiladora(false);
                    quantidadeInimigos = r.nextInt(5) + 1;
                    criarInimigos(quantidadeInimigos);

                }
                
                // Flushes the toolkit's graphics buffer so animation updates are not held back on
                // platforms that buffer drawing.
                Toolkit.getDefaultToolkit().sync();
                g.dispose();
            }
            //Verifica se o personagem morreu
        } else if (pai.jProgressBarVida.getValue() == 0) {
            // Game over is only drawn once life has reached zero; the message is centred using the
            // font's measured width.
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Font small = new Font("Helvetica", Font.BOLD, 14);
            FontMetrics metr = this.getFontMetrics(small);
            g2d.setColor(Color.white);
            g2d.setFont(small);
            String msg = "Fim de Jogo!";
            g2d.drawString(msg, (this.getWidth() - metr.stringWidth(msg)) / 2, this.getHeight() / 2);
            // Resets difficulty, bars and all objects here; since repaint keeps coming from the
            // timer, this branch runs on every frame while the game stays over.
            this.prepararNovoJogo();
            pai.jMenuItemNovo.setEnabled(true);
            pai.jMenuItemCancelarJogo.setEnabled(false);
            // The record label only changes when the current score beats it; both values are
            // parsed from label text.
            int recorde = Integer.parseInt(pai.jLabelRecordeMax.getText());
            int pontos = Integer.parseInt(pai.jLabelPontos.getText());
            if (pontos > recorde) {
                pai.jLabelRecordeMax.setText("" + pontos);
            }
        }
        
    }

    /**
     * Returns the panel to starting difficulty and empties enemies, bosses and power-ups; it calls
     * into personagemPrincipal, so a player must already exist. Score and life labels are left for
     * the caller.
     */
    public void prepararNovoJogo() {
        velocidadeInimigo = 1;
        ativarChefao = false;
        quantidadeDeTirosInimigo = 2;
        personagemPrincipal.setPotenciaCanhao(0);
        pai.jProgressBarVelocidade.setValue(0);
        pai.jProgressBarPotenciaCanhao.setValue(0);
        pai.jProgressBarVidaChefao.setValue(0);

        // Enemies and their shots are copied first and removed afterwards, so no list is changed
        // while it is being iterated.
        ArrayList<Inimigo> aniquilarInimigo = new ArrayList();
        ArrayList<CanhaoDePlasma> aniquilarCanhaoInimigo = new ArrayList();

        for (Inimigo aI : inimigos) {
            aniquilarInimigo.add(aI);
            for (CanhaoDePlasma aCI : aI.canhaoInimigo) {
                aniquilarCanhaoInimigo.add(aCI);
            }
        }
        for (Inimigo aI : aniquilarInimigo) {
            for (CanhaoDePlasma aCI : aniquilarCanhaoInimigo) {
                aI.canhaoInimigo.remove(aCI);
            }
            inimigos.remove(aI);
        }

        // Bosses are gathered and then removed from chefoes, leaving the boss list empty.
        ArrayList<Chefao> aniquilarChefao = new ArrayList();
        ArrayList<CanhaoDePlasma> aniquilarCanhaoChefao1 = new ArrayList();
        ArrayList<CanhaoDePlasma> aniquilarCanhaoChefao2 = new ArrayList();
        ArrayList<CanhaoDePlasma> aniquilarCanhaoChefao3 = new ArrayList();

        for (Chefao aC : chefoes) {
            aniquilarChefao.add(aC);
            for (CanhaoDePlasma aCC : aC.canhaoChefao1) {
                aniquilarCanhaoChefao1.add(aCC);
            }
            for (CanhaoDePlasma aCC : aC.canhaoChefao2) {
                aniquilarCanhaoChefao2.add(aCC);
            }
            for (CanhaoDePlasma aCC : aC.canhaoChefao3) {
                aniquilarCanhaoChefao3.add(aCC);
            }
        }
        for (Chefao aC : aniquilarChefao) {
            for (CanhaoDePlasma aCC : aniquilarCanhaoChefao1) {
                aC.canhaoChefao1.remove(aCC);
            }
            chefoes.remove(aC);
        }
        for (Chefao aC : aniquilarChefao) {
            for (CanhaoDePlasma aCC : aniquilarCanhaoChefao2) {
                aC.canhaoChefao1.remove(aCC);
            }
            chefoes.remove(aC);
        }
        for (Chefao aC : aniquilarChefao) {
            for (CanhaoDePlasma aCC : aniquilarCanhaoChefao3) {
                aC.canhaoChefao1.remove(aCC);
            }
            chefoes.remove(aC);
        }
        // Both power-up lists are emptied by the same copy-then-remove pattern.
        ArrayList<Velocidade> removerVelocidade = new ArrayList();
        ArrayList<PotenciaCanhaoDePlasma> removerPotencia = new ArrayList();

        for (Velocidade v : velocidade) {
            removerVelocidade.add(v);
        }
        for (PotenciaCanhaoDePlasma p : potenciacanhao) {
            removerPotencia.add(p);
        }
        for (Velocidade v : removerVelocidade) {
            velocidade.remove(v);
        }
        for (PotenciaCanhaoDePlasma p : removerPotencia) {
            potenciacanhao.remove(p);
        }
    }

    /**
     * Each timer tick: moves the player and the player's shots, drops shots that are no longer
     * visible, checks collisions and requests a repaint; nothing happens until a round has created
     * the player.
     */
    @Override
    //Executa comandos ex: ações e movimentação dos obejetos
    public void actionPerformed(ActionEvent e) {
        //Ve se o personagem já foi criado
        
        if (personagemPrincipal != null) {
            // The player moves first, so the collision checks below use the position of this tick.
            personagemPrincipal.mover();
            
            ArrayList<CanhaoDePlasma> cp = personagemPrincipal.obterCanhao();
            ArrayList<CanhaoDePlasma> cp1 = personagemPrincipal.obterCanhao1();
            ArrayList<CanhaoDePlasma> cp2 = personagemPrincipal.obterCanhao2();

            // One discard list per shot list, so each shot is removed only from the list it came
            // from.
            ArrayList<CanhaoDePlasma> tiroDescartado = new ArrayList();
            ArrayList<CanhaoDePlasma> tiroDescartado1 = new ArrayList();
            ArrayList<CanhaoDePlasma> tiroDescartado2 = new ArrayList();

            // Straight shots advance with dispararCanhaoDePlasma(true); the two diagonal lists
            // pass true and false respectively to the diagonal mover.
            for (CanhaoDePlasma c : cp) {
                if (c.visibilidadeTiro()) {
                    c.dispararCanhaoDePlasma(true);
                } else {
                    tiroDescartado.add(c);
                }
            }

            for (CanhaoDePlasma c1 : cp1) {
                if (c1.visibilidadeTiro()) {
                    c1.dispararCanhaoDePlasmaDiagonal(true);
                } else {
                    tiroDescartado1.add(c1);
                }
            }

            for (CanhaoDePlasma c2 : cp2) {
                if (c2.visibilidadeTiro()) {
                    c2.dispararCanhaoDePlasmaDiagonal(false);
                } else {
                    tiroDescartado2.add(c2);
                }
            }

            // Removal happens after all three loops, avoiding ConcurrentModificationException on
            // the lists being iterated.
            for (CanhaoDePlasma c : tiroDescartado) {
                cp.remove(c);
            }

            for (CanhaoDePlasma c1 : tiroDescartado1) {
                cp1.remove(c1);
            }

            for (CanhaoDePlasma c2 : tiroDescartado2) {
                cp2.remove(c2);
            }

            // Collisions are resolved before the repaint, so the frame shows the result of this
            // tick.
            verificaColisoes();
            repaint();
        }
    }

    /**
     * Applies the score-based difficulty and boss checks, then adds the given number of enemies at
     * the right edge at random heights using the current enemy speed.
     */
    public void criarInimigos(int quantidade) {
        int pontos = Integer.parseInt(pai.jLabelPontos.getText());
        // Example: with 18 points, enemy speed and the shot cap each rise by one; at 0 points
        // neither changes, because of the positive check.
        if (pontos > 0 && pontos % 6 == 0) {
            velocidadeInimigo++;
            quantidadeDeTirosInimigo++;
        }
        // A boss is added at most once while one is active, so repeated spawns at the same score
        // cannot stack bosses.
        if (pontos > 0 && pontos % 50 == 0) {
            if (ativarChefao == false) {
                ativarChefao = true;
                chefoes.add(new Chefao("/imagens/chefao.png", this, pai.jPanelTela.getWidth() - 195, pai.jPanelTela.getHeight() / 4, velocidadeInimigo));
                pai.jProgressBarVidaChefao.setValue(500);
            }
        }
        // Enemies enter at x equal to the panel width, just beyond the right edge.
        for (int i = 0; i < quantidade; i++) {
            inimigos.add(new Inimigo("/imagens/joaninha.png", this, pai.jPanelTela.getWidth(), posicaoVertical(), velocidadeInimigo));
        }
    }

    /**
     * Resolves, in order, power-up pickups, boss shots and body contact, enemy contact, enemy
     * shots, and player shots against enemies and bosses, then scores kills.
     */
    private void verificaColisoes() {
        Rectangle rJogadorPrincipal = personagemPrincipal.getLimites();

        // Picking up a speed power-up adds 1 to player speed and 25 to the bar: from 0 it takes
        // four pickups, 25, 50, 75, 100, to fill it; after that pickups still disappear but give
        // nothing.
        if (powerupVelocidade) {
            ArrayList<Velocidade> removerVelocidade = new ArrayList();
            for (Velocidade v : velocidade) {
                Rectangle rVelocidade = v.getLimites();
                if (rVelocidade.intersects(rJogadorPrincipal)) {
                    // The bar check happens at pickup time, so a power-up dropped earlier can
                    // still be collected once the bar is full.
                    if (pai.jProgressBarVelocidade.getValue() < 100) {
                        personagemPrincipal.incrementarVelocidadePersonagem(1);
                        pai.jProgressBarVelocidade.setValue(pai.jProgressBarVelocidade.getValue() + 25);
                        removerVelocidade.add(v);
                    }
                    removerVelocidade.add(v);
                }
            }
            // The flag is cleared as soon as the list becomes empty, so paint and this method stop
            // scanning it.
            for (Velocidade v : removerVelocidade) {
                velocidade.remove(v);
                if (velocidade.size() == 0) {
                    powerupVelocidade = false;
                }
            }
        }

        // A cannon power-up raises shot speed, all three shot counts and cannon power by one each,
        // and the bar by 25, with the same four-pickup limit as speed.
        if (powerupPotenciaCanhao) {
            ArrayList<PotenciaCanhaoDePlasma> removerPotencia = new ArrayList();
            for (PotenciaCanhaoDePlasma p : potenciacanhao) {
                Rectangle rPotencia = p.getLimites();
                if (rPotencia.intersects(rJogadorPrincipal)) {
                    if (pai.jProgressBarPotenciaCanhao.getValue() < 100) {
                        personagemPrincipal.incrementarVelocidadeTiro(1);
                        personagemPrincipal.incrementarNumeroDeDisparos(1);
                        personagemPrincipal.incrementarNumeroDeDisparosDiagonalSuperior(1);
                        personagemPrincipal.incrementarNumeroDeDisparosDiagonalInferior(1);
                        personagemPrincipal.incrementarPotenciaCanhao(1);
                        pai.jProgressBarPotenciaCanhao.setValue(pai.jProgressBarPotenciaCanhao.getValue() + 25);
                        removerPotencia.add(p);
                    }
                    removerPotencia.add(p);
                }
            }
            for (PotenciaCanhaoDePlasma p : removerPotencia) {
                potenciacanhao.remove(p);
                if (potenciacanhao.size() == 0) {
                    powerupPotenciaCanhao = false;
                }
            }
        }

        // Boss checks run only while a boss is active; every boss shot touching the player costs
        // 20 life and is removed so it hits once.
        if (ativarChefao) {
            ArrayList<CanhaoDePlasma> tiroChefao1 = new ArrayList();
            ArrayList<CanhaoDePlasma> tiroChefao2 = new ArrayList();
            ArrayList<CanhaoDePlasma> tiroChefao3 = new ArrayList();

            for (Chefao tirochefao : chefoes) {
                for (CanhaoDePlasma cC : tirochefao.canhaoChefao1) {
                    // A copy of the bounds is tested, so the shot's own rectangle is not changed
                    // by the check.
                    Rectangle rcC = new Rectangle(cC.getLimites());
                    if ((rcC.intersects(rJogadorPrincipal))) {
                        colisaoCanhaoChefaoXJogador();
                        tiroChefao1.add(cC);
                    }
                }
                for (CanhaoDePlasma ci : tiroChefao1) {
                    tirochefao.canhaoChefao1.remove(ci);
                }

                for (CanhaoDePlasma cC : tirochefao.canhaoChefao2) {
                    Rectangle rcC = new Rectangle(cC.getLimites());
                    if ((rcC.intersects(rJogadorPrincipal))) {
                        colisaoCanhaoChefaoXJogador();
                        tiroChefao2.add(cC);
                    }
                }
                for (CanhaoDePlasma ci : tiroChefao2) {
                    tirochefao.canhaoChefao2.remove(ci);
                }

                for (CanhaoDePlasma cC : tirochefao.canhaoChefao3) {
                    Rectangle rcC = new Rectangle(cC.getLimites());
                    if ((rcC.intersects(rJogadorPrincipal))) {
                        colisaoCanhaoChefaoXJogador();
                        tiroChefao3.add(cC);
                    }
                }
                for (CanhaoDePlasma ci : tiroChefao3) {
                    tirochefao.canhaoChefao3.remove(ci);
                }
            }
            // Touching the boss costs 50 life on every tick the overlap lasts, because the boss is
            // not removed on contact.
            for (Chefao colisaoChefao : chefoes) {
                Rectangle rChefao = new Rectangle(colisaoChefao.getLimites());
                if (rChefao.intersects(rJogadorPrincipal)) {
                    colisaoJogadorXChefao();
                }
            }
        }

        // Enemies that touch the player are collected and removed after the scan; each contact
        // counts as a point through colisaoJogadorXInimigo.
        ArrayList<Inimigo> colidiram = new ArrayList();
        for (Inimigo ini : inimigos) {
            Rectangle rInimigo = new Rectangle(ini.getLimites());
            if (rJogadorPrincipal.intersects(rInimigo)) {
                colisaoJogadorXInimigo();
                // The score read here already includes the point just added, so reaching a
                // multiple of 6 by collision can drop a power-up at the enemy's position.
                int pontos = Integer.parseInt(pai.jLabelPontos.getText());

                if (pontos % 6 == 0) {
                    boolean powerup = r.nextBoolean();

                    if (powerup) {
                        if (pai.jProgressBarVelocidade.getValue() < 100) {
                            velocidade.add(new Velocidade("/imagens/velocidade.png", this, ini.getX(), ini.getY()));
                            powerupVelocidade = true;
                        } else {
                            if (pai.jProgressBarPotenciaCanhao.getValue() < 100) {
                                potenciacanhao.add(new PotenciaCanhaoDePlasma("/imagens/potencia.png", this, ini.getX(), ini.getY()));
                                powerupPotenciaCanhao = true;
                            }
                        }
                    }

                    if (!powerup) {
                        if (pai.jProgressBarPotenciaCanhao.getValue() < 100) {
                            potenciacanhao.add(new PotenciaCanhaoDePlasma("/imagens/potencia.png", this, ini.getX(), ini.getY()));
                            powerupPotenciaCanhao = true;
                        } else {
                            if (pai.jProgressBarVelocidade.getValue() < 100) {
                                velocidade.add(new Velocidade("/imagens/velocidade.png", this, ini.getX(), ini.getY()));
                                powerupVelocidade = true;
                            }
                        }
                    }
                }

                colidiram.add(ini);
            }

        }
        // Each removed enemy triggers a refill: with 2 enemies left, 5 minus 2 is 3, so
        // nextInt(3)+1 adds 1 to 3; with 4 or more left, exactly 1 is added.
        for (Inimigo i : colidiram) {
            inimigos.remove(i);
            int totalInimigos = 5 - inimigos.size();
            if (totalInimigos <= 1) {
                totalInimigos = 1;
                criarInimigos(totalInimigos);
            } else {
                totalInimigos = r.nextInt(totalInimigos) + 1;
                criarInimigos(totalInimigos);
            }

        }

        // Enemy shots touching the player cost 10 life each and are removed.
        ArrayList<CanhaoDePlasma> tiroInimigo = new ArrayList();
        for (Inimigo ini : inimigos) {

            for (CanhaoDePlasma cI : ini.canhaoInimigo) {
                Rectangle rcI = new Rectangle(cI.getLimites());
                if (rcI.intersects(rJogadorPrincipal)) {
                    colisaoCanhaoInimigoXJogador();
                    tiroInimigo.add(cI);
                }
            }
            for (CanhaoDePlasma ci : tiroInimigo) {
                ini.canhaoInimigo.remove(ci);
            }
        }

        // Player shots that hit are queued per list and removed together later, so a shot
        // overlapping several targets damages each of them in the same tick.
        ArrayList<CanhaoDePlasma> tiroDescartado = new ArrayList();
        ArrayList<CanhaoDePlasma> tiroDescartado1 = new ArrayList();
        ArrayList<CanhaoDePlasma> tiroDescartado2 = new ArrayList();
        // Insertion-ordered sets record each damaged enemy or boss once, however many shots hit
        // it, so a kill is scored once and in the order the hits happened.
        LinkedHashSet<Inimigo> inimigo = new LinkedHashSet();
        LinkedHashSet<Chefao> chefao = new LinkedHashSet();

        // Each shot is tested against every enemy and every boss, subtracting the shot's damage
        // from the target's health.
        for (CanhaoDePlasma cJ : personagemPrincipal.obterCanhao()) {
            Rectangle rCj = new Rectangle(cJ.getLimites());
            for (Inimigo ini : inimigos) {
                Rectangle rInimigo = new Rectangle(ini.getLimites());
                if (rCj.intersects(rInimigo)) {
                    tiroDescartado.add(cJ);
                    ini.vidaInimigo = ini.obterVidaInimigo() - cJ.obterDanoCanhaoDePlasma();
                    inimigo.add(ini);
                }

            }
            for (Chefao chef : chefoes) {
                Rectangle rChefao = new Rectangle(chef.getLimites());
                if (rChefao.intersects(rCj)) {
                    tiroDescartado.add(cJ);
                    chef.vidaChefao = chef.obterVidaChefao() - cJ.obterDanoCanhaoDePlasma();
                    // The boss health bar mirrors the boss's health after each hit, e.g. 500 minus
                    // a damage of 5 shows 495.
                    pai.jProgressBarVidaChefao.setValue(chef.vidaChefao);
                    chefao.add(chef);
                }
            }
        }
        for (CanhaoDePlasma cJ : personagemPrincipal.obterCanhao1()) {
            Rectangle rCj = new Rectangle(cJ.getLimites());
            for (Inimigo ini : inimigos) {
                Rectangle rInimigo = new Rectangle(ini.getLimites());
                if (rCj.intersects(rInimigo)) {
                    tiroDescartado1.add(cJ);
                    ini.vidaInimigo = ini.obterVidaInimigo() - cJ.obterDanoCanhaoDePlasma();
                    inimigo.add(ini);
                }

            }
            for (Chefao chef : chefoes) {
                Rectangle rChefao = new Rectangle(chef.getLimites());
                if (rChefao.intersects(rCj)) {
                    tiroDescartado1.add(cJ);
                    chef.vidaChefao = chef.obterVidaChefao() - cJ.obterDanoCanhaoDePlasma();
                    pai.jProgressBarVidaChefao.setValue(chef.vidaChefao);
                    chefao.add(chef);
                }
            }

        }
        for (CanhaoDePlasma cJ : personagemPrincipal.obterCanhao2()) {
            Rectangle rCj = new Rectangle(cJ.getLimites());
            for (Inimigo ini : inimigos) {
                Rectangle rInimigo = new Rectangle(ini.getLimites());
                if (rCj.intersects(rInimigo)) {
                    tiroDescartado2.add(cJ);
                    ini.vidaInimigo = ini.obterVidaInimigo() - cJ.obterDanoCanhaoDePlasma();
                    inimigo.add(ini);
                }
            }
            for (Chefao chef : chefoes) {
                Rectangle rChefao = new Rectangle(chef.getLimites());
                if (rChefao.intersects(rCj)) {
                    tiroDescartado2.add(cJ);
                    chef.vidaChefao = chef.obterVidaChefao() - cJ.obterDanoCanhaoDePlasma();
                    pai.jProgressBarVidaChefao.setValue(chef.vidaChefao);
                    chefao.add(chef);
                }
            }
        }
        // Hit shots are removed from the player's three shot lists after all targets have been
        // tested.
        for (CanhaoDePlasma c : tiroDescartado) {
            personagemPrincipal.vetorCanhaoDePlasma.remove(c);
        }
        for (CanhaoDePlasma c1 : tiroDescartado1) {
            personagemPrincipal.vetorCanhaoDePlasma1.remove(c1);
        }
        for (CanhaoDePlasma c2 : tiroDescartado2) {
            personagemPrincipal.vetorCanhaoDePlasma2.remove(c2);
        }

        // Only enemies damaged this tick are checked; an enemy at or below zero health scores a
        // point, adds 5 power, may drop a power-up and is replaced by the refill rule.
        for (Inimigo ini : inimigo) {
            if (ini.vidaInimigo <= 0) {
                int pontos = Integer.parseInt(pai.jLabelPontos.getText());
                pontos++;
                pai.jLabelPontos.setText("" + pontos);
                pai.jProgressBarPoder.setValue(pai.jProgressBarPoder.getValue() + 5);

                if (pontos % 6 == 0) {
                    boolean powerup = r.nextBoolean();

                    if (powerup) {
                        if (pai.jProgressBarVelocidade.getValue() < 100) {
                            velocidade.add(new Velocidade("/imagens/velocidade.png", this, ini.getX(), ini.getY()));
                            powerupVelocidade = true;
                        } else {
                            if (pai.jProgressBarPotenciaCanhao.getValue() < 100) {
                                potenciacanhao.add(new PotenciaCanhaoDePlasma("/imagens/potencia.png", this, ini.getX(), ini.getY()));
                                powerupPotenciaCanhao = true;
                            }
                        }
                    }

                    if (!powerup) {
                        if (pai.jProgressBarPotenciaCanhao.getValue() < 100) {
                            potenciacanhao.add(new PotenciaCanhaoDePlasma("/imagens/potencia.png", this, ini.getX(), ini.getY()));
                            powerupPotenciaCanhao = true;
                        } else {
                            if (pai.jProgressBarVelocidade.getValue() < 100) {
                                velocidade.add(new Velocidade("/imagens/velocidade.png", this, ini.getX(), ini.getY()));
                                powerupVelocidade = true;
                            }
                        }
                    }
                }

                // Removing from inimigos is allowed here because the loop iterates the separate
                // inimigo set, not inimigos.
                inimigos.remove(ini);
                int totalInimigos = 5 - inimigos.size();
                if (totalInimigos <= 1) {
                    totalInimigos = 1;
                    criarInimigos(totalInimigos);
                } else {
                    totalInimigos = r.nextInt(totalInimigos) + 1;
                    criarInimigos(totalInimigos);
                }
            }

        }
        // A defeated boss gives 10 points and 25 power, empties its health bar and clears
        // ativarChefao, so a new boss can appear at a later multiple of 50.
        for (Chefao chef : chefao) {
            if (chef.vidaChefao <= 0) {
                pai.jProgressBarVidaChefao.setValue(0);
                chefoes.remove(chef);
                int pontos = Integer.parseInt(pai.jLabelPontos.getText());
                // Adding 10 at once can skip past a multiple of 6 or 50, so those thresholds are
                // only checked at the next spawn or kill.
                pontos += 10;
                pai.jLabelPontos.setText("" + pontos);
                pai.jProgressBarPoder.setValue(pai.jProgressBarPoder.getValue() + 25);

                ativarChefao = false;

            }

        }
    }

    /**
     * Touching an enemy always scores a point; without the shield it also costs 25 life, with the
     * shield it adds 5 power instead.
     */
    public void colisaoJogadorXInimigo() {
        int pontos = Integer.parseInt(pai.jLabelPontos.getText());
        pontos++;
        // Example: from 100 life, four unshielded enemy contacts take life to 75, 50, 25, and then
        // 0, which ends the game.
        if (!personagemPrincipal.obterInvencibilidade()) {
            pai.jProgressBarVida.setValue(pai.jProgressBarVida.getValue() - 25);
            pai.jLabelPontos.setText("" + pontos);
            // Life is clamped to zero and the game stops, which makes paint show the game-over
            // screen.
            if (pai.jProgressBarVida.getValue() <= 0) {
                pai.jProgressBarVida.setValue(0);
                jogoAtivo = false;
            }
        } else {
            pai.jLabelPontos.setText("" + pontos);
            pai.jProgressBarPoder.setValue(pai.jProgressBarPoder.getValue() + 5);
        }
    }

    /**
     * Body contact with the boss costs 50 life unless shielded; from 100, two ticks of contact end
     * the game.
     */
    public void colisaoJogadorXChefao() {
        if (!personagemPrincipal.obterInvencibilidade()) {
            int vida = pai.jProgressBarVida.getValue();
            vida -= 50;
            if (vida <= 0) {
                pai.jProgressBarVida.setValue(0);
                jogoAtivo = false;
            } else {
                pai.jProgressBarVida.setValue(vida);
            }
        }
    }

    /**
     * Each boss shot costs 20 life unless shielded; from 100 the fifth hit reaches 0 and ends the
     * game.
     */
    public void colisaoCanhaoChefaoXJogador() {
        if (!personagemPrincipal.obterInvencibilidade()) {
            int vida = pai.jProgressBarVida.getValue();
            vida -= 20;
            if (vida <= 0) {
                pai.jProgressBarVida.setValue(0);
                jogoAtivo = false;
            } else {
                pai.jProgressBarVida.setValue(vida);
            }

        }

    }

    /**
     * Each enemy shot costs 10 life unless shielded; life at or below zero is clamped to 0 and
     * ends the game.
     */
    public void colisaoCanhaoInimigoXJogador() {
        if (!personagemPrincipal.obterInvencibilidade()) {
            int vida = pai.jProgressBarVida.getValue();
            vida -= 10;
            if (vida <= 0) {
                pai.jProgressBarVida.setValue(0);
                jogoAtivo = false;
            } else {
                pai.jProgressBarVida.setValue(vida);
            }

        }

    }

    //Desenhar o Inimigo somente na area efetiva do jogo
    public int posicaoVertical() {
        // Picks a random height in [0, panel height) and caps it at 264, e.g. a roll of 350
        // becomes 264; a panel height of zero or less would make nextInt throw
        // IllegalArgumentException.
        int vertical = r.nextInt(pai.jPanelTela.getHeight());
        if (vertical > 264) {
            vertical = 264;
        }
        return vertical;
    }

    //Repassa os eventos de teclado ao personagem
    private class TratadorEventoTeclado extends KeyAdapter {

        /**
         * Key events reach the character only after a round has created it; until then they are
         * ignored.
         */
        @Override
        public void keyReleased(KeyEvent e) {
            if (personagemPrincipal != null) {
                personagemPrincipal.teclaSolta(e);
            }

        }

        /**
         * Presses are forwarded the same way as releases, so the character tracks which keys are
         * held.
         */
        @Override
        public void keyPressed(KeyEvent e) {

            if (personagemPrincipal != null) {
                personagemPrincipal.teclaPressionada(e);
            }
        }
    }

}
